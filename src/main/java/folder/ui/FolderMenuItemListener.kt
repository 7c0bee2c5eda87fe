/*
 * Maps a chosen menu item id to the adapter's rename, move, share or delete callback for the bound
 * folder. An id not listed in the when does nothing.
 */
package folder.ui

import android.view.MenuItem
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel

internal class FolderMenuItemListener(val owner: FolderAdapter, val model: FileModel) : (MenuItem) -> Unit {
    override fun invoke(menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.action_rename -> owner.onFolderRename(model)
            R.id.action_move -> owner.onFolderMove(model)
            R.id.action_share -> owner.onFolderShare(model)
            R.id.action_delete -> owner.onFolderDelete(model)
        }
    }
}
