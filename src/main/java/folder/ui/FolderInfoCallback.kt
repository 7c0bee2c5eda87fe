/*
 * Permission callback for folder info. A grant reads the folder's total size from the database and
 * passes it, with the folder, to the view's showFolderInfo. A denial shows nothing.
 */
package folder.ui

import app.media.util.RxSupport
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.PermissionHost

internal class FolderInfoCallback(private val owner: FolderFragment, private val folder: FileModel) : PermissionHost.PermissionCallback {
    override fun onDenied() {
    }

    /**
     * Shows a size of 0 when the lookup fails, and does nothing when the presenter has no view.
     * The subscription is tied to the presenter's disposables.
     */
    override fun onGranted() {
        val presenter = owner.presenter
        // Loads the folder size before showing its info dialog
        presenter.view?.let { view ->
            RxSupport.addToComposite(RxSupport.observeOn(presenter.dbInteractor.getFolderSize(folder.rowId))
                .subscribe({ view.showFolderInfo(folder, it) }, { view.showFolderInfo(folder, 0L) }),
                presenter.compositeDisposable)
        }
    }
}
