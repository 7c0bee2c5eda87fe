// Stand-in for Firebase Crashlytics' report with its session id and file (no registry serves
// Firebase here).
package reports

import java.io.File

interface ReportResult {
    fun reportId(): String
    fun reportFile(): File
}
