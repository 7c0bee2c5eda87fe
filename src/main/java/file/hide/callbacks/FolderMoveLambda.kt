/*
 * Holds two callbacks chosen by kind. Kind 0 treats a loaded file list as a capture result for a
 * VaultView; any other kind moves a fragment's selected files into a picked folder. The move path
 * first sets each file's parentId to the folder's rowId. It then runs a tracked background move
 * with progress while selecting, posts a FolderMoveRunnable when not selecting, or shows a
 * same-folder toast. The casts of target and argument depend on kind and throw ClassCastException
 * on a mismatch.
 */
package file.hide.callbacks

import android.net.Uri
import app.media.util.RxSupport
import app.media.util.keepScreenOn
import app.media.util.showToast
import base.BasePresenter
import base.BaseView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.vault.VaultFragment
import kotlin.jvm.internal.Lambda
import dialog.actions.ListUpdateHandler
import ui.files.ErrorConsumerWrapper
import ui.files.FileSelectionState
import ui.files.FolderMoveRunnable
import ui.files.ListUpdateConsumer
import ui.files.MoveFailureHandler
import ui.files.MoveFilesCallable

class FolderMoveLambda(val target: BaseView, val argument: Any?, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      // This is the same logic as FileOrUriLambda: the first file is selected, and an empty list
      // discards the Uri held in argument.
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val files = p1 as List<FileModel>
        val activity = target as VaultView
        if (!files.isEmpty()) {
          activity.onFileSelected(files[0])
        } else {
          activity.discardCapture(argument as Uri)
        }
        return Unit
      }

      else -> { // moves the selected files into the chosen folder
        val folder = p1 as FileModel
        val fragment = target as VaultFragment
        @Suppress("UNCHECKED_CAST")
        val selectedFiles = argument as List<FileModel>

        // In selection mode the parentIds change without the same-folder check that the branch
        // below uses.
        if (fragment.isSelecting) {
          for (fileToMove in selectedFiles) {
            fileToMove.parentId = folder.rowId
          }

          // Progress and the move start only when the selection state still has a list view, but
          // the parentIds have already changed either way.
          val state = fragment.selectionState() as FileSelectionState
          val listView = state.view
          if (listView != null) {
            // Progress is sized by file count and summed size; for example, files of 10 and 30
            // bytes give progressOf(2, 40).
            var totalSize = 0L
            for (fileToMove in selectedFiles) {
              totalSize += fileToMove.size
            }

            state.showProgress(BasePresenter.progressOf(selectedFiles.size, totalSize))

            // MoveFilesCallable does the move inside the Single; success goes to ListUpdateHandler
            // through ListUpdateConsumer, and failure goes to MoveFailureHandler with the same
            // files.
            val single = RxSupport.observeOn(io.reactivex.internal.operators.single.SingleFromCallable(MoveFilesCallable(state, selectedFiles)))
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
              ListUpdateConsumer(ListUpdateHandler(1, state, listView)),
              ErrorConsumerWrapper(MoveFailureHandler(listView, selectedFiles, state), 0)
            )
            single.subscribe(observer)
            // The observer is kept in state.disposables together with that state's other
            // subscriptions.
            RxSupport.addToComposite(observer, state.disposables)
          }
          // This runs even when no list view exists and no move was started.
          fragment.requireHostActivity().keepScreenOn()
        } else if (!selectedFiles.isEmpty() && !selectedFiles.all { it.parentId == folder.rowId }) {
          for (fileToMove in selectedFiles) {
            fileToMove.parentId = folder.rowId
          }
          // The runnable runs later through the fragment's handler, after the parentIds are
          // already set.
          fragment.handler.post(FolderMoveRunnable(fragment, selectedFiles))
        } else {
          // Empty selections also reach this toast, which is skipped when the fragment has no
          // context.
          val context = fragment.context
          if (context != null) {
            context.showToast(R.string.folder_is_same, false)
          }
        }
        return Unit
      }
    }
  }
}
