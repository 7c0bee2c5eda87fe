/*
 * Tags each file-job failure with a kind from that job's own enum; each enum holds the single kind
 * UNKNOWN.
 */
package file.hide.errors

/** What a failed file job was doing; each job has its own kinds. */
interface ErrorKind

enum class ImportErrorKind : ErrorKind { UNKNOWN }

enum class ExportErrorKind : ErrorKind { UNKNOWN }

enum class DeleteErrorKind : ErrorKind { UNKNOWN }
