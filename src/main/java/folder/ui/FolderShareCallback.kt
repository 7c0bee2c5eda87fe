/*
 * On a grant it reads the folder's files from the database and shares them. When the fragment has
 * no context by then, nothing is shared. shareFiles can also be used on its own by any Context.
 */
package folder.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.media.util.RxSupport
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.PermissionHost
import java.io.File

/** Shares the folder's hidden files through the system chooser. */
internal class FolderShareCallback(private val owner: FolderFragment, private val folder: FileModel) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        val presenter = owner.presenter
        RxSupport.addToComposite(
            RxSupport.observeOn(presenter.dbInteractor.getFilesInFolder(folder.rowId)).subscribe({ files ->
                owner.context?.shareFiles(files)
            }, { it.printStackTrace() }),
            presenter.compositeDisposable
        )
    }

    override fun onDenied() {
    }
}

/** Shares hidden files through the system chooser. */
fun Context.shareFiles(files: List<FileModel>) {
    // Files with no encryptedPath are skipped, so three files with one null path share two URIs;
    // it is an ArrayList because putParcelableArrayListExtra needs one.
    val uris = ArrayList<Uri>(files.mapNotNull { it.encryptedPath }.map { Uri.fromFile(File(it)) })
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, getString(R.string.action_share)))
}
