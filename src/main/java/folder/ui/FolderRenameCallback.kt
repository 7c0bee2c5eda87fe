/*
 * Permission callback that opens the rename dialog on a grant. The dialog closes only after
 * renameFolder has been called, and the list learns the new name through the view's
 * onFolderUpdated.
 */
package folder.ui

import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.DialogFactory
import dialog.actions.PermissionHost
import file.hide.callbacks.renameFolder

/** Opens the rename dialog for a folder and saves the new name. */
internal class FolderRenameCallback(private val owner: FolderFragment, private val folder: FileModel) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        DialogFactory.showRenameDialog(owner.context, folder) { dialog, name ->
            owner.presenter.renameFolder(folder, name)
            dialog.dismiss()
        }
    }

    override fun onDenied() {
    }
}
