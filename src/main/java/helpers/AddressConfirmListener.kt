/*
 * Click handler for the address dialog's confirm button. It checks the typed text, hides the
 * keyboard, passes the trimmed address on, and then closes the dialog.
 */
package helpers

import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.media.util.hideIme
import com.jalleria.videophoto.ui.browser.BrowserActivity

/** Confirm of the address dialog: a non-blank address goes to [onAddress] and the dialog closes. */
class AddressConfirmListener(
    private val dialog: Dialog,
    private val editText: EditText,
    private val activity: BrowserActivity,
    private val onAddress: (String) -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        val address = editText.text.toString().trim()
        // An entry such as "   " trims to empty, so the dialog stays open and the field gets focus
        // again.
        if (address.isBlank()) {
            editText.requestFocus()
            return
        }
        editText.hideIme()
        onAddress(address)
        // Skipped when onAddress has already closed the dialog or the activity is finishing.
        if (dialog.isShowing && !activity.isFinishing) dialog.dismiss()
    }
}
