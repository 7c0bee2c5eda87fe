/*
 * Implements a callback whose effect depends on kind. Kind 0 closes the target dialog if it is
 * showing, kind 1 stores an Int result as the file model's item quantity, and any other kind
 * submits a list result to the note view.
 */
package dialog.actions

import android.app.Dialog
import com.jalleria.videophoto.data.model.FileModel
import filelist.NoteView

class DialogUpdateAction(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val d = target as Dialog
            if (d.isShowing()) d.dismiss()
            Unit
        }
        1 -> {
            val n = arg as Int
            (target as FileModel).setItemQuantity(n)
            Unit
        }
        else -> {
            val list = arg as List<*>
            (target as NoteView).submitList(list)
            Unit
        }
    }
}
