// Stand-ins for Play Core's AppUpdateManager and its factory (com.google.android.play:app-update
// is not served here); only what app/media/util/CommonUtils calls.
package com.google.android.play.core.appupdate

import android.content.Context

interface AppUpdateManager

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context): AppUpdateManager = object : AppUpdateManager {}
}
