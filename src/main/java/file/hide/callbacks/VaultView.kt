/*
 * Callbacks that the vault presenter and its helpers deliver results to. Every method has an empty
 * default body, so an implementer overrides only the ones its screen handles.
 */
package file.hide.callbacks

import android.net.Uri
import base.ActivityView
import com.jalleria.videophoto.data.model.EventAppSettingsModel
import com.jalleria.videophoto.data.model.FileModel

/**
 * What the vault's presenter talks to: the folder tab takes the folder calls, a folder's screen the
 * file calls; each leaves the others as they are.
 */
interface VaultView : ActivityView {
    /**
     * Receives the full list read by loadFolders.
     */
    fun onFoldersAdded(folders: List<FileModel>) {}
    fun onFolderAdded(model: FileModel) {}
    fun onFolderUpdated(model: FileModel) {}
    /**
     * Called when deleteFolder removed the files but kept the folder row; onFolderRemoved means
     * the row went too.
     */
    fun onFolderDeleted(folder: FileModel) {}
    fun onFolderRemoved(folder: FileModel) {}
    fun clearFolders() {}
    /**
     * FolderInfoCallback passes 0 here when the size lookup fails.
     */
    fun showFolderInfo(folder: FileModel, totalSize: Long) {}

    fun onFoldersLoaded(folders: List<FileModel>) {}
    fun onFileSelected(file: FileModel) {}
    fun discardCapture(uri: Uri) {}
    /**
     * FileRemovedOrSliderLambda calls this for its kind 0.
     */
    fun onFileRemoved(file: FileModel) {}
    fun onFilesHidden(files: List<FileModel>) {}
    fun onHideFailed(files: ArrayList<FileModel>) {}
    fun onSettingsChanged(event: EventAppSettingsModel) {}
}
