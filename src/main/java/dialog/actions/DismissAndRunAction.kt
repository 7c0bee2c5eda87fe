/*
 * Implements a callback whose effect depends on kind. Kind 0 closes a showing dialog and then runs
 * the confirm action held in payload. Any other kind treats its argument as a Throwable, sets the
 * file's item count to 0 and prints the stack trace.
 */
package dialog.actions

import android.app.Dialog
import com.jalleria.videophoto.data.model.FileModel
import confirm.ConfirmAction
import folder.ui.FolderActions
import java.io.Serializable

class DismissAndRunAction(val target: Any, val payload: Serializable, val kind: Int) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
            val d = target as Dialog
            if (d.isShowing()) {
                d.dismiss()
                (payload as ConfirmAction).invoke()
            }
            Unit
        }
        else -> {
            (v as Throwable)
            (target as FolderActions).applyItemCount(payload as FileModel, 0L)
            v.printStackTrace()
            Unit
        }
    }
}
