/*
 * Subclasses share the app database, which is opened on the first read of roomDB.
 */
package com.jalleria.videophoto.data.interactor

import android.content.Context
import com.jalleria.videophoto.data.AppDatabase

abstract class BaseInteractor(ctx: Context) {
    val roomDB: AppDatabase by lazy {
        AppDatabase.getInstance(ctx)
    }
}
