package filelist

import android.content.Context

/** A file list screen, as seen by its dialogs and lazy helpers. */
interface FileListHandler {
    // The context its database helpers open the database with.
    val database: Context

    // Puts the list back in its idle state after a failed job.
    fun reset()
}
