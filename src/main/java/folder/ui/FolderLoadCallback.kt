/*
 * Permission callback that starts loadFolders on a grant; the list then reaches the view's
 * onFoldersAdded. A denial loads nothing.
 */
package folder.ui

import dialog.actions.PermissionHost
import file.hide.callbacks.loadFolders

/** Loads the folders once the vault may use storage. */
internal class FolderLoadCallback(private val owner: FolderFragment) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        owner.presenter.loadFolders()
    }

    override fun onDenied() {
    }
}
