/*
 * Handles a confirm click by closing the dialog first and then submitting the question. A click on
 * a dialog that is already closed submits nothing.
 */
package dialog.actions

import android.app.Dialog
import app.security.question.SubmitQuestionAction

class DismissAndConfirmAction(val dialog: Dialog, val onConfirm: SubmitQuestionAction) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        val d = dialog
        if (d.isShowing()) {
            d.dismiss()
            onConfirm.invoke()
        }
        return Unit
    }
}
