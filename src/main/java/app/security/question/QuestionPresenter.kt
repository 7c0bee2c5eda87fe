/*
 * dbInteractor is built on first access and then reused, so a screen that never saves never
 * creates one.
 */
package app.security.question

import android.content.Context
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor

class QuestionPresenter(context: Context) : BasePresenter<QuestionView>(context) {
    val dbInteractor: DBInteractor by lazy { DBInteractor(context) }
}
