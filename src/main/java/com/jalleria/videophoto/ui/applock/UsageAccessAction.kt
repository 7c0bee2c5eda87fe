/*
 * Checks whether this package holds the usage-stats app op and, if not, opens the usage-access
 * settings screen. From Android 10 the check uses unsafeCheckOpNoThrow; before that it uses the
 * deprecated checkOpNoThrow, both for this process's uid. After launching, it sets
 * isIgnoredAskingPassword, schedules the guide on the lock activity and posts
 * UsageAccessRecheckAction 350 ms later.
 */
package com.jalleria.videophoto.ui.applock

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.jalleria.videophoto.common.MyApplication
import app.applock.FunctionWrapperLambda
import extensions.postDelayed
import dialog.actions.ActivityHelper

class UsageAccessAction(private val activity: AppLockActivity) : () -> Unit {
    override fun invoke() {
        val appOpsManager = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        @Suppress("DEPRECATION")
        val mode: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOpsManager.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                activity.packageName
            )
        } else {
            appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                activity.packageName
            )
        }

        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED or MODE_ERRORED all open
        // the settings screen.
        if (mode != AppOpsManager.MODE_ALLOWED) {
            activity.startActivity(
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

                        // Runs inside apply, so it happens before startActivity is called.
                        ActivityHelper.beginExternalLaunch()
                    }
            )

            MyApplication.getInstance().appSettingsModel.isIgnoredAskingPassword = true

            AppLockActivity.scheduleGuide(activity)
            // Check the permission again shortly after the settings screen opens
            activity.binding.postDelayed(350L, FunctionWrapperLambda(UsageAccessRecheckAction(activity)))
        }
    }
}
