/*
 * Supplies a new ActivityModel on each call, so it can serve as a lazy initializer.
 */
package com.jalleria.videophoto.common

import com.jalleria.videophoto.data.model.ActivityModel

internal object ActivityModelFactory : () -> ActivityModel {
    override fun invoke(): ActivityModel = ActivityModel()
}
