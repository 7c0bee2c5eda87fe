/*
 * Used as the failure callback of the question save. It prints the stack trace, nulls the question
 * and answer on the application's auth model, then asks the view for the error toast.
 */
package app.security.question

import com.jalleria.videophoto.common.MyApplication

/** A failed save: the question and answer set in memory are cleared again, as for a count of 0. */
class ErrorHandler(presenter: QuestionPresenter, private val view: QuestionView) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        val user = MyApplication.getInstance().authModel
        user.setSecurityQuestion(null)
        user.setSecurityAnswer(null)
        view.showErrorToast()
    }
}
