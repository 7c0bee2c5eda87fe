/*
 * Converts activity data between the Room entity and the app model in both directions. mergeWith
 * overwrites one model in place with another's values, so existing references see the change.
 */
package com.jalleria.videophoto.data.mapper

import com.jalleria.videophoto.data.entity.ActivityEntity
import com.jalleria.videophoto.data.model.ActivityModel

fun ActivityModel.convertToEntity(): ActivityEntity {
    val entity = ActivityEntity()
    entity.rowId = this.rowId
    entity.installedTime = this.installedTime
    entity.lastLogin = this.lastLogin
    entity.lastAddedContent = this.lastAddedContent
    entity.failedResetTimes = this.failedResetTimes
    entity.lastTimeAdClicked = this.lastTimeAdClicked
    entity.adClickedNumber = this.adClickedNumber
    return entity
}

fun ActivityEntity.convertToModel(): ActivityModel {
    val activity = ActivityModel()
    activity.rowId = this.rowId
    // The entity allows null times but the model does not, so null becomes 0; an entity with
    // installedTime null yields a model with installedTime 0.
    activity.installedTime = this.installedTime ?: 0
    activity.lastLogin = this.lastLogin ?: 0
    activity.lastAddedContent = this.lastAddedContent
    activity.failedResetTimes = this.failedResetTimes
    activity.lastTimeAdClicked = this.lastTimeAdClicked
    activity.adClickedNumber = this.adClickedNumber
    return activity
}

/**
 * Every field is replaced, rowId included, so the receiver takes on the other model's identity.
 */
fun ActivityModel.mergeWith(model: ActivityModel) {
    this.rowId = model.rowId
    this.installedTime = model.installedTime
    this.lastLogin = model.lastLogin
    this.lastAddedContent = model.lastAddedContent
    this.failedResetTimes = model.failedResetTimes
    this.lastTimeAdClicked = model.lastTimeAdClicked
    this.adClickedNumber = model.adClickedNumber
}
