// Stand-in for kotlin.io.FilePathComponents (internal to kotlin-stdlib, so not reachable), as
// app/util/JsonTruncator.toPathParts builds it: the segments, then the root.
package files

import java.io.File

class PathParts(val segments: List<File>, val root: File)
