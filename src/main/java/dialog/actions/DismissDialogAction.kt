/*
 * Closes the dialog on click, and does nothing when it is already closed.
 */
package dialog.actions

import android.app.Dialog

class DismissDialogAction(val dialog: Dialog) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        val d = dialog
        if (d.isShowing()) {
            d.dismiss()
        }
        return Unit
    }
}
