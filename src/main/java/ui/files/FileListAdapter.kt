/*
 * Abstract RecyclerView adapter that holds the shown files in an ArrayList, along with five
 * per-file action callbacks for subclasses to wire into their rows. setFiles resets the list with
 * a full refresh. submitFiles merges by rowId and notifies item by item.
 */
package ui.files

import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.data.model.FileModel

/**
 * The vault's file list: keeps the files shown and hands row actions to its callbacks. Subclasses
 * supply the rows.
 */
abstract class FileListAdapter(
    val onMore: (FileModel) -> Unit,
    val onRename: (FileModel) -> Unit,
    val onSelect: (FileModel) -> Unit,
    val onShare: (FileModel) -> Unit,
    val onDelete: (FileModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val items = ArrayList<FileModel>()

    override fun getItemCount(): Int = items.size

    /**
     * Returns the backing list itself, not a copy, so it reflects later setFiles and submitFiles
     * calls.
     */
    fun getFiles(): List<FileModel> = items

    // Replaces the whole list.
    fun setFiles(list: List<FileModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Files already shown (same rowId) are updated in place; the others are added at the end.
     */
    fun submitFiles(list: List<FileModel>) {
        for (file in list) {
            // A null rowId never matches, so such files are always appended. Example: shown rowIds
            // [1, 2] and submitted rowIds [2, 3] replace index 1 and append 3 at index 2, each
            // with its own notify call.
            val index = items.indexOfFirst { it.rowId != null && it.rowId == file.rowId }
            if (index >= 0) {
                items[index] = file
                notifyItemChanged(index)
            } else {
                items.add(file)
                notifyItemInserted(items.size - 1)
            }
        }
    }
}
