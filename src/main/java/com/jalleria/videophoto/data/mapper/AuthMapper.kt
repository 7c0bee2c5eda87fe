/*
 * Converts credential data between the Room entity and the app model. The only change in transit
 * is the security answer, which is lowercased on the way to storage.
 */
package com.jalleria.videophoto.data.mapper

import com.jalleria.videophoto.data.entity.AuthEntity
import com.jalleria.videophoto.data.model.AuthModel

fun AuthModel.convertToEntity(): AuthEntity {
    return AuthEntity().apply {
        rowId = this@convertToEntity.rowId
        password = this@convertToEntity.password
        passwordFake = this@convertToEntity.passwordFake
        email = this@convertToEntity.email
        securityQuestion = this@convertToEntity.securityQuestion
        // Lowercasing before storage makes stored answers case-free; "Paris" is saved as "paris",
        // and reading it back does not restore the case.
        securityAnswer = this@convertToEntity.securityAnswer?.lowercase()
    }
}

fun AuthEntity.convertToModel(): AuthModel {
    return AuthModel().apply {
        rowId = this@convertToModel.rowId
        password = this@convertToModel.password
        passwordFake = this@convertToModel.passwordFake
        email = this@convertToModel.email
        securityQuestion = this@convertToModel.securityQuestion
        securityAnswer = this@convertToModel.securityAnswer
    }
}

/**
 * All fields, including rowId, are overwritten in place on the receiver.
 */
fun AuthModel.mergeWith(model: AuthModel) {
    this.rowId = model.rowId
    this.password = model.password
    this.passwordFake = model.passwordFake
    this.email = model.email
    this.securityQuestion = model.securityQuestion
    this.securityAnswer = model.securityAnswer
}
