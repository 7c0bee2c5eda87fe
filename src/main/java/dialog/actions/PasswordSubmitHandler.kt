/*
 * Submit handler that acts only while the dialog shows. It trims the entered text and passes the
 * dialog and password to the callback, or shows a hint toast if the text is blank.
 */
package dialog.actions

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.media.util.showToast
import com.jalleria.videophoto.R
import filelist.PasswordSubmitCallback

internal class PasswordSubmitHandler(
    private val dialog: Dialog,
    private val input: AppCompatEditText,
    private val onSubmit: PasswordSubmitCallback,
    private val context: Context,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (dialog.isShowing) {
            val password = input.text.toString().trim()
            // Because the text is trimmed first, input of only spaces counts as blank. The dialog
            // is not dismissed here, whatever the input.
            if (!password.isBlank()) {
                onSubmit(dialog, password)
            } else {
                context.showToast(R.string.enter_password_hint, false)
            }
        }
    }
}
