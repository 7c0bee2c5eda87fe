/*
 * Runs after a permission request. On grant, it stores the question and lower-cased answer in the
 * shared auth model and saves that user through the presenter's database interactor. The count
 * goes to QuestionCountHandler, errors go to ErrorHandler, and the subscription joins the
 * presenter's composite. On denial, it shows a toast.
 */
package app.security.question

import app.media.util.RxSupport
import app.media.util.showToast
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.ui.security.question.QuestionActivity
import dialog.actions.PermissionHost
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver

class QuestionSaveCallback(private val activity: QuestionActivity, private val question: String, private val answer: String) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        val presenter: QuestionPresenter = activity.presenter
        val view: QuestionView? = presenter.view
        // Without an attached view it returns before the auth model is touched, so nothing is
        // saved.
        if (view == null) return
        val authModel: AuthModel = MyApplication.getInstance().authModel
        authModel.setSecurityQuestion(question)
        authModel.setSecurityAnswer(answer.lowercase())
        val update = RxSupport.observeOn(presenter.dbInteractor.updateUser(MyApplication.getInstance().authModel))
        val countHandler = QuestionCountHandler(presenter, view)
        val observer = ConsumerSingleObserver({ count: Int -> countHandler(count) }, Consumer(ErrorHandler(presenter, view)))
        // The observer is subscribed first, then added to the composite so that disposing the
        // composite cancels the pending update.
        update.subscribe(observer)
        RxSupport.addToComposite(observer, presenter.compositeDisposable)
    }

    override fun onDenied() {
        activity.showToast(R.string.file_permission, false)
    }
}
