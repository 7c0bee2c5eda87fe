/*
 * Writes the files with a new DBInteractor built from the selection's context, blocks until the
 * update completes, and returns the same list object. A null context throws IllegalStateException
 * before anything is written.
 */
package ui.files

import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.FileModel
import java.util.concurrent.Callable

/** Saves the files' new parentId (set by the caller); gives the same list back for the list update. */
class MoveFilesCallable(
    private val state: FileSelectionState,
    private val files: List<FileModel>,
) : Callable<List<FileModel>> {
    override fun call(): List<FileModel> {
        val context = state.context ?: throw IllegalStateException("The selection has no context")
        DBInteractor(context).updateFile(*files.toTypedArray()).blockingGet()
        return files
    }
}
