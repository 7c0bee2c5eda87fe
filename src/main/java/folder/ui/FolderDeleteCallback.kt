/*
 * Permission callback for deleting a folder. A grant opens a confirm dialog, and only its confirm
 * button starts deleteFolder; a denial does nothing.
 */
package folder.ui

import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.DialogFactory
import dialog.actions.PermissionHost
import file.hide.callbacks.deleteFolder

/**
 * Asks, then deletes a folder's files; the folder goes too when it is not the only one.
 */
internal class FolderDeleteCallback(
    private val owner: FolderFragment,
    private val folder: FileModel,
    private val hasMultipleFolders: Boolean,
) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        // hasMultipleFolders becomes deleteFolder's removeFolder flag: true deletes the files and
        // the folder row, false deletes only the files and leaves an empty folder.
        DialogFactory.showTextDialog(
            owner.context, R.string.action_delete, R.string.message_confirm_delete_folder,
            cancelText = R.string.txt_cancel,
            onConfirm = { owner.presenter.deleteFolder(folder, hasMultipleFolders) }
        )
    }

    override fun onDenied() {
    }
}
