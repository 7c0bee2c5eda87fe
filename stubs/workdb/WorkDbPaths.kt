// Stand-in for two private constants of WorkManager's WorkDatabasePathHelper (androidx.work), which
// app/util/WorkDbMigration reads: the log tag and the database's extra file suffixes.
package workdb

object WorkDbPaths {
    const val logTag = "WM-WrkDbPathHelper"
    val extraFileSuffixes = arrayOf("-journal", "-shm", "-wal")
}
