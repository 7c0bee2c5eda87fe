/*
 * Folder operations for the vault presenter, all routed through runWithView. Each one does its
 * blocking database work inside a Single and then passes the result to a matching VaultView
 * callback. Errors are only printed, and no view callback runs for them.
 */
package file.hide.callbacks

import app.media.util.RxSupport
import com.jalleria.videophoto.data.interactor.FileInteractor
import com.jalleria.videophoto.data.model.FileModel
import io.reactivex.Single

/** Runs the work on io and hands its result to the attached view on the main thread. */
fun <T : Any> VaultPresenter.runWithView(work: () -> T, onResult: (VaultView, T) -> Unit) {
    // The view is read once, before the work starts. The result goes to that view, and when no
    // view is attached no work is done at all.
    val view = view ?: return
    RxSupport.addToComposite(
        RxSupport.observeOn(Single.fromCallable(work))
            .subscribe({ onResult(view, it) }, { it.printStackTrace() }),
        compositeDisposable
    )
}

fun VaultPresenter.loadFolders() =
    runWithView({ dbInteractor.getFolders().blockingGet() }) { view, folders -> view.onFoldersAdded(folders) }

fun VaultPresenter.renameFolder(folder: FileModel, name: String) = runWithView({
    // The model is changed inside the work, before the update runs, so it keeps the new name even
    // if the update fails.
    folder.name = name
    // Milliseconds are divided down to whole seconds: 5_999 ms gives 5.
    folder.modifiedDate = System.currentTimeMillis() / 1000
    dbInteractor.updateFile(folder).blockingGet()
}) { view, _ -> view.onFolderUpdated(folder) }

/** Deletes the folder's files; the folder itself goes too when others are left. */
fun VaultPresenter.deleteFolder(folder: FileModel, removeFolder: Boolean) = runWithView({
    val fileInteractor = fileInteractor.value as FileInteractor
    // Each file is deleted through the FileInteractor. The database only supplies the list of
    // files.
    dbInteractor.getFilesInFolder(folder.rowId).blockingGet().forEach { fileInteractor.deleteFile(it) }
    if (removeFolder) dbInteractor.deleteFile(folder).blockingGet()
    // Returning the flag lets the result callback choose onFolderRemoved (the row is gone) or
    // onFolderDeleted (the folder is kept but empty).
    removeFolder
}) { view, removed -> if (removed) view.onFolderRemoved(folder) else view.onFolderDeleted(folder) }

/** Removes an empty folder. */
fun VaultPresenter.removeFolder(folder: FileModel) =
    runWithView({ dbInteractor.deleteFile(folder).blockingGet() }) { view, _ -> view.onFolderRemoved(folder) }
