/*
 * Passes presenter.runWithView a block and a follow-up. The block writes the files through
 * dbInteractor and waits for the write. The follow-up removes each file from the view and sends a
 * content-changed notification.
 */
package ui.files

import app.media.util.notifyContentChanged
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.vault.VaultFragment
import file.hide.callbacks.runWithView

/**
 * Saves the files' new parentId (set by the caller); they then leave the folder's list and the
 * folder tab counts again.
 */
class FolderMoveRunnable(
    private val fragment: VaultFragment,
    private val files: List<FileModel>,
) : Runnable {
    override fun run() {
        fragment.presenter.runWithView({
            // blockingGet waits for the update, so a failing write throws out of this block.
            fragment.presenter.dbInteractor.updateFile(*files.toTypedArray()).blockingGet()
        }) { view, _ ->
            files.forEach { view.onFileRemoved(it) }
            fragment.context?.notifyContentChanged()
        }
    }
}
