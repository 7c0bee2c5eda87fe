/*
 * Adapts three unrelated callbacks to one function type, choosing by the type code given at
 * construction. Code 0 reports a failure to the app-lock presenter. Code 1 starts a file count for
 * each folder and passes the folder list on. Any other code hands a saved note to its view. The
 * target and the result must match the code, or the casts throw ClassCastException.
 */
package app.applock

import com.jalleria.videophoto.data.model.EventNoteModel
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.DialogUpdateAction
import filelist.NoteView
import folder.ui.ErrorConsumers
import folder.ui.FileRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ActionLambda internal constructor(private val target: Any, private val type: Int) :
    (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        return when (type) {
            0 -> {
                (target as AppLockPresenter).hideLoading()
                (result as Throwable).printStackTrace()
            }

            1 -> {
                // Counts the files of every folder in the background, then passes the list on.
                @Suppress("UNCHECKED_CAST")
                val files = result as List<FileModel>
                files.forEach {
                    (target as FileRepository).dao().countFilesInFolder(it.rowId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            DialogUpdateAction(it, 1)::invoke,
                            ErrorConsumers.errorConsumer
                        )
                }
                // Emits the list at once. The counts started above run separately, and their
                // results go to DialogUpdateAction, not to this Single.
                Single.just(files)
            }
            else -> {
                (target as NoteView).onNoteSaved((result as EventNoteModel))
                Unit
            }
        }
    }
}
