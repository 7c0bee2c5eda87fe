/*
 * When called, it resolves the presenter's lazy fileInteractor, creating it on first access, casts
 * it to FileInteractor and returns loadFile(uri).
 */
package file.hide.callbacks

import android.net.Uri
import com.jalleria.videophoto.data.interactor.FileInteractor
import com.jalleria.videophoto.data.model.FileModel
import java.util.concurrent.Callable

class FileLoadCallable(val presenter: VaultPresenter, val uri: Uri) :
  Callable<List<FileModel>> {
  override fun call(): List<FileModel> = (presenter.fileInteractor.value as FileInteractor).loadFile(uri)
}
