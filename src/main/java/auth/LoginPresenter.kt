/*
 * Unlike QuestionPresenter, it exposes the Lazy itself, so callers can check isInitialized before
 * touching the database.
 */
package auth

import android.content.Context
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor

class LoginPresenter(context: Context) : BasePresenter<LoginView>(context) {
    /** Opened on first use, so the screen shows before the database is touched. */
    val lazyDbInteractor: Lazy<DBInteractor> = lazy { DBInteractor(context) }
}
