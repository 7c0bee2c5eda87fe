package com.jalleria.videophoto.data.mapper

import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.entity.FileEntity
import com.jalleria.videophoto.data.model.FileModel
import constants.UrlConstants

/** The kind of a file comes from its mime type; a null mime type is none of them. */
fun FileModel.isImage(): Boolean = mimeType?.startsWith("image/") == true

fun FileModel.isVideo(): Boolean = mimeType?.startsWith("video/") == true

fun FileModel.isAudio(): Boolean = mimeType?.startsWith("audio/") == true

/**
 * Icon shown for a file that has no picture of its own, by mime type; the first matching prefix
 * wins, anything else gets the generic icon.
 */
fun FileModel.getThumbnail(): Int {
    val type = mimeType ?: return R.drawable.ic_file_unknown
    return when {
        type.startsWith(UrlConstants.unknownMimePrefix) -> R.drawable.ic_file_unknown
        type.startsWith(UrlConstants.archiveMimePrefix) -> R.drawable.ic_file_archive
        type.startsWith(UrlConstants.archiveMimePrefixAlt) -> R.drawable.ic_file_archive
        type.startsWith(UrlConstants.pptMimePrefix) -> R.drawable.ic_file_ppt
        type.startsWith(UrlConstants.pptMimePrefixAlt) -> R.drawable.ic_file_ppt
        type.startsWith(UrlConstants.zipMimePrefix) -> R.drawable.ic_file_zip
        type.startsWith(UrlConstants.zipMimePrefixAlt) -> R.drawable.ic_file_zip
        type.startsWith(UrlConstants.docMimePrefix) -> R.drawable.ic_file_doc
        type.startsWith(UrlConstants.textMimePrefix) -> R.drawable.ic_file_text
        else -> R.drawable.ic_file_other
    }
}

fun FileModel.convertToEntity(): FileEntity {
    return FileEntity().apply {
        rowId = this@convertToEntity.rowId
        parentId = this@convertToEntity.parentId
        name = this@convertToEntity.name
        originalPath = this@convertToEntity.originalPath
        encryptedPath = this@convertToEntity.encryptedPath
        mimeType = this@convertToEntity.mimeType
        extension = this@convertToEntity.extension
        isDirectory = this@convertToEntity.isDirectory
        size = this@convertToEntity.size
        duration = this@convertToEntity.duration
        isFavorite = this@convertToEntity.isFavorite
        isNote = this@convertToEntity.isNote
        title = this@convertToEntity.title
        content = this@convertToEntity.content
        addedDate = this@convertToEntity.addedDate
        modifiedDate = this@convertToEntity.modifiedDate
    }
}

fun FileEntity.convertToModel(): FileModel {
    return FileModel().apply {
        rowId = this@convertToModel.rowId
        parentId = this@convertToModel.parentId
        name = this@convertToModel.name
        originalPath = this@convertToModel.originalPath
        encryptedPath = this@convertToModel.encryptedPath
        mimeType = this@convertToModel.mimeType
        extension = this@convertToModel.extension
        isDirectory = this@convertToModel.isDirectory
        size = this@convertToModel.size
        duration = this@convertToModel.duration
        isFavorite = this@convertToModel.isFavorite
        isNote = this@convertToModel.isNote
        title = this@convertToModel.title
        content = this@convertToModel.content
        addedDate = this@convertToModel.addedDate
        modifiedDate = this@convertToModel.modifiedDate
    }
}
