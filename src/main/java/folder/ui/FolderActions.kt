/*
 * Contract the folder screen implements, so that its dialogs and sheets can update counts, reload,
 * or show new folder lists.
 */
package folder.ui

import com.jalleria.videophoto.data.model.EventFolderModel
import com.jalleria.videophoto.data.model.FileModel

/** What the vault's folder screen does for the dialogs and sheets that act on its folders. */
interface FolderActions {
    // Shows count as the folder's number of items.
    fun applyItemCount(folder: FileModel, count: Long)

    // Reloads the folders.
    fun refresh()

    fun show(folders: List<EventFolderModel>)
}
