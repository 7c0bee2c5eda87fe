/*
 * Asks the activity's permission host for permission, handing it a callback that saves this
 * question and answer once granted.
 */
package app.security.question

import com.jalleria.videophoto.ui.security.question.QuestionActivity

class SubmitQuestionAction(private val activity: QuestionActivity, private val question: String, private val answer: String) : () -> Unit {
    override fun invoke() {
        activity.permissionHost.request(QuestionSaveCallback(activity, question, answer))
    }
}
