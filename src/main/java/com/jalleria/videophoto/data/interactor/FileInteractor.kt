/*
 * Brings a picked file into the vault and back out again. loadFile turns a Uri into an unsaved
 * FileModel. hideFile moves that file into a per-folder directory under UrlConstants.rootPath and
 * inserts its row. unhideFile and deleteFile move or remove the hidden copy and then drop the row.
 * Each database call blocks through blockingGet, so the row change has finished when the method
 * returns.
 */
package com.jalleria.videophoto.data.interactor

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.media.util.getRealPath
import com.jalleria.videophoto.data.model.FileModel
import constants.UrlConstants
import java.io.File

/** Moves files into the vault folder and back; the file table keeps where each one came from. */
class FileInteractor(private val ctx: Context) : BaseInteractor(ctx) {

    /** The file behind a picked Uri, not yet hidden; empty when nothing can be read there. */
    fun loadFile(uri: Uri): List<FileModel> {
        // Only file Uris are read directly. Other schemes go through getRealPath, and any
        // exception there becomes null, which yields an empty list.
        val path = if (uri.scheme == "file") uri.path else runCatching { uri.getRealPath(ctx) }.getOrNull()
        val file = path?.let { File(it) }
        if (file == null || !file.isFile) return emptyList()
        val extension = file.extension.takeIf { it.isNotEmpty() }
        // Dates are whole seconds: 12_345_678 ms becomes 12_345.
        val now = System.currentTimeMillis() / 1000
        return listOf(FileModel().apply {
            name = file.name
            originalPath = file.absolutePath
            // For photo.JPG this stores ".JPG" and looks the mime type up with "jpg". With no
            // extension, or no match, the content resolver's type for the Uri is used.
            this.extension = extension?.let { ".$it" }
            mimeType = extension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }
                ?: ctx.contentResolver.getType(uri)
            size = file.length()
            addedDate = now
            modifiedDate = now
        })
    }

    /** Moves the file into the folder's vault directory and adds its row. */
    fun hideFile(fileModel: FileModel, folderId: Long): FileModel {
        val source = File(fileModel.originalPath)
        val dir = File(UrlConstants.rootPath, folderId.toString()).apply { mkdirs() }
        // The millisecond prefix keeps two hides of the same name apart; a.jpg hidden at 1000
        // becomes 1000_a.jpg.
        val target = File(dir, "${System.currentTimeMillis()}_${source.name}")
        // The move comes before the insert, so if it throws, no row is written.
        moveFile(source, target)
        fileModel.parentId = folderId
        fileModel.encryptedPath = target.absolutePath
        return DBInteractor(ctx).insertFile(fileModel).blockingGet()
    }

    /** Moves the file out of the vault (to where it came from, or to the unhide folder) and drops its row. */
    fun unhideFile(fileModel: FileModel, toOriginalPath: Boolean): File {
        val source = File(fileModel.encryptedPath)
        // Without an original path, or when not asked for it, the file goes to an Unhidden
        // directory inside the parent of rootPath.
        val target = if (toOriginalPath && fileModel.originalPath != null) File(fileModel.originalPath)
        else File(File(UrlConstants.rootPath).parentFile, "Unhidden" + File.separator + fileModel.name)
        target.parentFile?.mkdirs()
        moveFile(source, target)
        DBInteractor(ctx).deleteFile(fileModel).blockingGet()
        return target
    }

    /** Deletes the hidden file and its row. */
    fun deleteFile(fileModel: FileModel) {
        fileModel.encryptedPath?.let { File(it).delete() }
        DBInteractor(ctx).deleteFile(fileModel).blockingGet()
    }

    /**
     * renameTo fails across file systems. In that case the bytes are copied, replacing any file at
     * the target, and the source is removed.
     */
    private fun moveFile(source: File, target: File) {
        if (!source.renameTo(target)) {
            source.copyTo(target, overwrite = true)
            source.delete()
        }
    }
}
