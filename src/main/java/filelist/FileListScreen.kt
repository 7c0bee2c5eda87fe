/*
 * Declares one member: the Context that the screen's file data comes from.
 */
package filelist

import android.content.Context

/** A screen listing files from the database it names. */
interface FileListScreen {
    val dataSource: Context
}
