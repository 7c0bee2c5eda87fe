/*
 * Error handler for a failed move: it prints the stack trace and redraws the whole list. It then
 * shows the could-not-move toast only if the state still has a context, and ends the selection
 * through finishUpdate.
 */
package ui.files

import app.media.util.showToast
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel

/** A move that could not be saved: the list is redrawn, the user told, and the selection ended. */
class MoveFailureHandler(
    private val listView: FileListAdapter,
    private val files: List<FileModel>,
    private val state: FileSelectionState,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        listView.notifyDataSetChanged()
        state.context?.showToast(R.string.could_not_move_files)
        state.finishUpdate()
    }
}
