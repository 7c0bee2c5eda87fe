/*
 * Presenter for a VaultView that owns lazily built data helpers and runs the single-Uri hide load.
 * hideFile wraps FileLoadCallable in a Single, which reads the file through fileInteractor, and
 * routes the result back to the view. The first loaded file is selected, while an empty result or
 * an error discards the capture. The subscription goes into compositeDisposable from
 * BasePresenter, and onHideFinished is the end signal that the hide callbacks call.
 */
package file.hide.callbacks

import android.content.Context
import android.net.Uri
import app.media.util.RxSupport
import app.media.util.notifyContentChanged
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.main.MainActivity
import factories.InteractorFactory
import providers.RepositoryFactory

class VaultPresenter(
  val currentActivity: Context
) : BasePresenter<VaultView>(currentActivity) {

  val activity: Context get() = currentActivity

  val dbInteractor by lazy { DBInteractor(currentActivity) }

  /**
   * The factory objects build repository and fileInteractor on first access and receive this
   * presenter and a kind number; callers cast the value themselves, as FileLoadCallable does.
   */
  val repository: Lazy<Any?> = lazy(RepositoryFactory(this, 2))

  val fileInteractor: Lazy<Any?> = lazy(InteractorFactory(this, 1))

  // The hide run is over: the screens that count files reload.
  fun onHideFinished() {
    currentActivity.notifyContentChanged()
  }

  fun hideFile(uri: Uri) {
    // With no attached view nothing is loaded; the view captured here is the one both callbacks
    // use, even if it detaches later.
    val view = view ?: return
    val single = io.reactivex.internal.operators.single.SingleFromCallable(FileLoadCallable(this, uri))
    val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
      ResultConsumer { result ->
        val selected = result as List<*>
        if (!selected.isEmpty()) {
          view.onFileSelected(selected[0] as FileModel)
        } else {
          view.discardCapture(uri)
        }
        Unit
      },
      ErrorConsumer { error ->
        view.discardCapture(uri)
        (error as Throwable).printStackTrace()
        Unit
      }
    )
    // The observer is kept in compositeDisposable right after subscribing, together with the
    // presenter's other subscriptions.
    RxSupport.observeOn(single).subscribe(observer)
    RxSupport.addToComposite(observer, compositeDisposable)
  }
}
