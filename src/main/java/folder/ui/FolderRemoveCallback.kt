/*
 * Permission callback for removing a folder. A grant confirms first and then calls removeFolder,
 * which deletes only the folder row, not its files. A denial does nothing.
 */
package folder.ui

import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.DialogFactory
import dialog.actions.PermissionHost
import file.hide.callbacks.removeFolder

/** Asks, then removes an empty folder (the fragment only asks when other folders are left). */
internal class FolderRemoveCallback(
    private val owner: FolderFragment,
    private val folder: FileModel,
    private val hasMultipleFolders: Boolean,
) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        // With a single folder a grant shows nothing, so the last folder is never removed from
        // here.
        if (!hasMultipleFolders) return
        DialogFactory.showTextDialog(
            owner.context, R.string.action_delete, R.string.message_confirm_delete_folder,
            cancelText = R.string.txt_cancel,
            onConfirm = { owner.presenter.removeFolder(folder) }
        )
    }

    override fun onDenied() {
    }
}
