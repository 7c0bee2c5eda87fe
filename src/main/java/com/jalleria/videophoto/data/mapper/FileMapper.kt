/*
 * Converts between the FileModel used by the app and the FileEntity stored in the database. The
 * sixteen stored fields are copied one by one in both directions.
 */
package com.jalleria.videophoto.data.mapper

import com.jalleria.videophoto.data.entity.FileEntity
import com.jalleria.videophoto.data.model.FileModel

fun FileModel.convertToEntity(): FileEntity {
    return FileEntity().apply {
        // The this@ label is needed because apply's receiver has properties with the same names.
        // Without it, each line would assign the entity's field to itself.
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
    // itemQuantity and isSelected have no entity field, so a model read back always has them at 0
    // and false.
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

/**
 * Order is kept, and an empty list gives an empty ArrayList.
 */
fun List<FileEntity>.convertToFileModels(): ArrayList<FileModel> = ArrayList(map { it.convertToModel() })
