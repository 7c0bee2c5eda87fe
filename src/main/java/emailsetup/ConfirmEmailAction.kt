/*
 * An OK action for the confirm dialog, stored as a serializable function. It changes the shared
 * auth model first, then saves it through the presenter's database interactor. It then either
 * finishes the screen or rolls the e-mail back and shows an error.
 */
package emailsetup

import app.media.util.RxSupport
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.ui.security.email.EmailActivity
import io.reactivex.internal.observers.ConsumerSingleObserver
import java.io.Serializable

/**
 * The confirm dialog's OK: saves the e-mail on the signed-in user. A saved row finishes the
 * screen; no row or an error puts the old e-mail back and shows the error.
 */
class ConfirmEmailAction(@Transient private val activity: EmailActivity, private val email: String) : () -> Unit, Serializable {
    override fun invoke() {
        val presenter = activity.presenter as EmailPresenter
        // When no view is attached, nothing is changed or saved.
        val view = presenter.view ?: return
        val authModel = MyApplication.instance.authModel
        val oldEmail = authModel.email
        // updateUser takes the whole model, so the new address is set on it first; oldEmail is
        // kept so both failure paths can restore it.
        authModel.email = email
        val observer = ConsumerSingleObserver<Int>({ count ->
            if (count > 0) {
                view.finishWithResult()
            } else {
                authModel.email = oldEmail
                view.showError()
            }
        }, { error ->
            error.printStackTrace()
            authModel.email = oldEmail
            view.showError()
        })
        RxSupport.observeOn(presenter.dbInteractor.updateUser(authModel)).subscribe(observer)
        // The observer is tied to the presenter's disposables, so clearing them also cancels this
        // save.
        RxSupport.addToComposite(observer, presenter.compositeDisposable)
    }
}
