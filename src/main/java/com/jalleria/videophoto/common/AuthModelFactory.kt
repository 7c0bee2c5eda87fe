/*
 * Supplies a new AuthModel on each call, so it can serve as a lazy initializer.
 */
package com.jalleria.videophoto.common

import com.jalleria.videophoto.data.model.AuthModel

internal object AuthModelFactory : () -> AuthModel {
    override fun invoke(): AuthModel = AuthModel()
}
