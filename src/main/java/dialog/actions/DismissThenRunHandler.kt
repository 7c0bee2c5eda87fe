/*
 * Click handler that dismisses a showing dialog and then runs the optional callback. When the
 * dialog is hidden, neither step happens.
 */
package dialog.actions

import android.app.Dialog
import android.view.View

internal class DismissThenRunHandler(
    private val callback: (() -> Unit)?,
    private val dialog: Dialog,
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (dialog.isShowing) {
            dialog.dismiss()
            callback?.invoke()
        }
    }
}
