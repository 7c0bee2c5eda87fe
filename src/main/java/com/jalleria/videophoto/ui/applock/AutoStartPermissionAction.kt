/*
 * Opens the first vendor auto-start settings screen that resolves on this device, if there is one,
 * then sets isIgnoredAskingPassword, saves the request flag to preferences and schedules the guide
 * on the lock activity. These last steps run whether or not a screen was found or launched.
 */
package com.jalleria.videophoto.ui.applock

import android.content.Intent
import android.content.pm.PackageManager
import com.jalleria.videophoto.common.MyApplication
import dialog.actions.ActivityHelper
import dialog.actions.AutoStartIntentSource
import helpers.PreferenceStore

class AutoStartPermissionAction(private val activity: AppLockActivity) : () -> Unit {
    override fun invoke() {

        // First vendor auto-start screen that can be resolved on this device
        val intent = activity.run {
            val packageManager = packageManager

            val autoStartIntents: List<Intent> by lazy(AutoStartIntentSource)
            // Only intents that resolve to a default-category activity qualify; if none match,
            // intent is null and nothing is launched.
            autoStartIntents.firstOrNull {
                val resolvedActivities =
                    packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)
                resolvedActivities.isNotEmpty()
            }
        }

        if (intent != null) {
            try {
                ActivityHelper.beginExternalLaunch()
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        MyApplication.getInstance().appSettingsModel.isIgnoredAskingPassword = true
        PreferenceStore.save(
            "has_requested_auto_start_permission",
            true,
            MyApplication.getInstance().preferences
        )
        AppLockActivity.scheduleGuide(activity)
    }
}
