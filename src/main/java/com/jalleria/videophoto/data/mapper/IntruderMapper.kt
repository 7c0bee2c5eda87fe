/*
 * Converts intruder records between the Room entity and the app model, singly or as lists. Lists
 * are mapped element by element in order and returned as new ArrayLists.
 */
package com.jalleria.videophoto.data.mapper

import com.jalleria.videophoto.data.entity.IntruderEntity
import com.jalleria.videophoto.data.model.IntruderModel

fun IntruderModel.convertToEntity(): IntruderEntity {
    return IntruderEntity().apply {
        this.rowId = this@convertToEntity.rowId
        this.name = this@convertToEntity.name
        this.password = this@convertToEntity.password
        this.addedDate = this@convertToEntity.addedDate
    }
}

fun IntruderEntity.convertToModel(): IntruderModel {
    return IntruderModel().apply {
        this.rowId = this@convertToModel.rowId
        // A null name in storage becomes an empty string in the model.
        this.name = this@convertToModel.name ?: ""
        this.password = this@convertToModel.password
        this.addedDate = this@convertToModel.addedDate
    }
}

/**
 * An empty list yields an empty ArrayList.
 */
fun List<IntruderModel>.convertToEntities(): ArrayList<IntruderEntity> {
    return ArrayList(this.map { it.convertToEntity() })
}

fun List<IntruderEntity>.convertToModels(): ArrayList<IntruderModel> {
    return ArrayList(this.map { it.convertToModel() })
}
