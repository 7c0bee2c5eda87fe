/*
 * Reacts to the count from a user update. A positive count lets the view skip ahead. Zero or less
 * clears the stored security question and answer on the shared auth model and shows an error
 * toast.
 */
package app.security.question

import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.AuthModel

class QuestionCountHandler(presenter: QuestionPresenter, private val view: QuestionView) : (Int) -> Unit {
    override fun invoke(i: Int) {
        if (i > 0) {
            view.handleSkip()
        } else {
            val user: AuthModel = MyApplication.getInstance().authModel
            user.setSecurityQuestion(null)
            user.setSecurityAnswer(null)
            view.showErrorToast()
        }
    }
}
