/*
 * Click handler that runs the callback first, then dismisses the dialog if it is still showing.
 */
package dialog.actions

import android.app.Dialog
import android.view.View

internal class DismissAfterCallback(
    private val callback: () -> Unit,
    private val dialog: Dialog,
) : (View) -> Unit {
    override fun invoke(v: View) {
        callback()
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
