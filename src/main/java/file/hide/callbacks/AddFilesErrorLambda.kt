/*
 * Error callback for a hide run: it casts its argument to Throwable, reports the original file
 * list to the view as failed, tells the presenter the run ended, then prints the stack trace.
 */
package file.hide.callbacks

import com.jalleria.videophoto.data.model.FileModel
import kotlin.jvm.internal.Lambda

class AddFilesErrorLambda(
  val presenter: VaultPresenter,
  val view: VaultView,
  val files: ArrayList<FileModel>
) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val error = p1 as Throwable

    view.onHideFailed(files)
    presenter.onHideFinished()
    error.printStackTrace()
    H5.g_2.a().b(error)
    return Unit
  }
}
