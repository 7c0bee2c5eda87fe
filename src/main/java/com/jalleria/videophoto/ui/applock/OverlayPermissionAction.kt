/*
 * Sends the user to the system overlay-permission screen through the activity's result launcher
 * when drawing over other apps is not allowed yet. From Android 10 the intent carries no package
 * URI; before that it names this package. After launching, it sets isIgnoredAskingPassword,
 * schedules the guide and posts OverlayRecheckAction 350 ms later.
 */
package com.jalleria.videophoto.ui.applock

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.jalleria.videophoto.common.MyApplication
import app.applock.FunctionWrapperLambda
import extensions.postDelayed
import dialog.actions.ActivityHelper

class OverlayPermissionAction(private val activity: AppLockActivity) : () -> Unit {
    override fun invoke() {
        // If the permission is already granted, no screen opens and no guide or recheck is
        // scheduled.
        if (!Settings.canDrawOverlays(activity)) {
            val intent: Intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                @SuppressLint("InlinedApi")
                val action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                intent = Intent(action, null)
            } else {
                intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:com.jalleria.videophoto")
                )
            }
            // With NO_HISTORY the settings screen is not kept on the back stack once the user
            // leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            activity.activityResultLauncher.apply {
                ActivityHelper.beginExternalLaunch()
                launch(intent)

                MyApplication.getInstance().appSettingsModel.isIgnoredAskingPassword = true

                AppLockActivity.scheduleGuide(activity)
                // Check the permission again shortly after the settings screen opens
                activity.binding.postDelayed(350L, FunctionWrapperLambda(OverlayRecheckAction(activity)))
            }
        }
    }
}
