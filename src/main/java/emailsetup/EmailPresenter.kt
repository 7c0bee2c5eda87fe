/*
 * Presenter for the e-mail screen. Its database interactor is created on first use and then
 * reused.
 */
package emailsetup

import android.content.Context
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor

class EmailPresenter(context: Context) : BasePresenter<EmailView>(context) {
    val dbInteractor: DBInteractor by lazy { DBInteractor(context) }
}
