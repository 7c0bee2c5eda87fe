/*
 * Presenter for the intruder screen. Each result reaches the view through RxSupport.observeOn, and
 * each subscription is added to the presenter's disposables. The shared loader in the companion
 * also serves IntrudersCallable.
 */
package intruder

import android.content.Context
import app.media.util.RxSupport
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.IntruderModel
import constants.UrlConstants
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class IntruderPresenter(context: Context) : BasePresenter<IntruderView>(context) {
    /**
     * Created on first use and then reused for every query.
     */
    val dbInteractor: DBInteractor by lazy { DBInteractor(context) }

    /** Newest first; each model gets the path of its photo. */
    fun loadIntruders() {
        RxSupport.addToComposite(
            RxSupport.observeOn(loadIntruders(dbInteractor).subscribeOn(Schedulers.io()))
                .subscribe({ view?.showIntruders(it) }, { view?.showIntruders(emptyList()) }),
            compositeDisposable
        )
    }

    /** Deletes the rows and their photo files, then tells the view. */
    fun deleteIntruders(models: List<IntruderModel>) {
        RxSupport.addToComposite(
            RxSupport.observeOn(
                dbInteractor.deleteIntruders(models)
                    .doOnSuccess { models.forEach { model -> model.encryptedPath?.let { File(it).delete() } } }
                    .subscribeOn(Schedulers.io())
            ).subscribe({ view?.onIntrudersDeleted(models) }, { }),
            compositeDisposable
        )
    }

    companion object {
        /**
         * Shared by loadIntruders and IntrudersCallable, so both get paths set and newest-first
         * order.
         */
        fun loadIntruders(dbInteractor: DBInteractor): Single<List<IntruderModel>> =
            dbInteractor.getIntruders().map { list ->
                list.forEach { it.encryptedPath = File(UrlConstants.INTRUDER_FOLDER, it.name).absolutePath }
                // A null addedDate counts as 0 and sorts last: dates 5, null and 9 give the order
                // 9, 5, null.
                list.sortedByDescending { it.addedDate ?: 0 }
            }
    }
}
