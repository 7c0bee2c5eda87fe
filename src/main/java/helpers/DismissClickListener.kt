package helpers

import android.app.Dialog
import android.view.View

/** Closes the dialog; kind 0 is the plain cancel. */
class DismissClickListener(private val dialog: Dialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (dialog.isShowing) dialog.dismiss()
    }
}
