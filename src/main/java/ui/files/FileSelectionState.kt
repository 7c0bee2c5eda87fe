/*
 * Holds what a file move needs: a context and an adapter, either of which may be null, callbacks
 * for progress and completion, and a CompositeDisposable for the move's subscriptions.
 */
package ui.files

import android.content.Context
import io.reactivex.disposables.CompositeDisposable

/**
 * A selection of files being moved: the list it updates, the progress shown meanwhile and the
 * work it owns (disposed with the screen).
 */
class FileSelectionState(
    var context: Context?,
    var view: FileListAdapter?,
    private val onProgress: (Int) -> Unit,
    private val onFinished: () -> Unit,
) {
    val disposables = CompositeDisposable()

    // Progress in percent, see BasePresenter.progressOf.
    fun showProgress(percent: Int) {
        onProgress(percent)
    }

    // Ends the selection: every file is deselected, then the screen leaves selection mode.
    fun finishUpdate() {
        // A null adapter skips the deselect and redraw, but onFinished still runs, so the screen
        // leaves selection mode either way.
        view?.let { adapter ->
            adapter.getFiles().forEach { it.isSelected = false }
            adapter.notifyDataSetChanged()
        }
        onFinished()
    }
}
