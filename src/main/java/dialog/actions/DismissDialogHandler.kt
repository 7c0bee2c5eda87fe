/*
 * Click handler that dismisses the dialog, and does nothing if the dialog is not showing.
 */
package dialog.actions

import android.app.Dialog
import android.view.View

internal class DismissDialogHandler(
    private val dialog: Dialog,
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
