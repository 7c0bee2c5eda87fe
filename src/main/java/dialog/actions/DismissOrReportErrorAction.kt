/*
 * Kind 0 closes the target dialog if it is showing. Any other kind handles a Throwable by
 * resetting the file list handler and then printing the trace.
 */
package dialog.actions

import android.app.Dialog
import filelist.FileListHandler

class DismissOrReportErrorAction(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
            val d = target as Dialog
            if (d.isShowing()) d.dismiss()
            Unit
        }
        else -> {
            (v as Throwable)
            (target as FileListHandler).reset()
            v.printStackTrace()
            Unit
        }
    }
}
