/*
 * Click handler for a folder row: it ignores the view it is given and always anchors the folder
 * menu to the holder's moreButton. FolderMenuItemListener handles the chosen item for this model.
 */
package folder.ui

import android.view.View
import app.media.util.showPopupMenu
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel

/**
 * Tapping the more button opens the folder popup menu for this row's model.
 */
internal class FolderMenuOpener(
    private val holder: FolderAdapter.ListViewHolder,
    private val owner: FolderAdapter,
    private val model: FileModel,
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.moreButton.showPopupMenu(R.menu.folder, FolderMenuItemListener(owner, model))
    }
}
