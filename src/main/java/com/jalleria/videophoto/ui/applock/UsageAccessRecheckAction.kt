/*
 * Polls the usage-stats app op for this app's uid and package. Each run that finds access still
 * denied posts a new instance, with attempt raised by one, on the activity's binding. Polling
 * stops once access is allowed, once the activity is finishing or destroyed, or once attempt
 * reaches 170.
 */
package com.jalleria.videophoto.ui.applock

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import app.applock.FunctionWrapperLambda
import extensions.postDelayed

/**
 * Checks again, every 350 ms for about a minute, whether usage access was granted in the settings
 * screen; once it is, App Lock comes back to the front.
 */
class UsageAccessRecheckAction(private val activity: AppLockActivity, private val attempt: Int = 0) : () -> Unit {
    override fun invoke() {
        if (activity.isFinishing || activity.isDestroyed) return
        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.packageName)
        if (mode == AppOpsManager.MODE_ALLOWED) {
            AppLockActivity.Launcher.start(activity, true)
        } else if (attempt < 170) {
            // Attempts 0 to 169 each schedule one more check, so there are at most 170 delays of
            // 350 ms, 59.5 s in all.
            activity.binding.postDelayed(350L, FunctionWrapperLambda(UsageAccessRecheckAction(activity, attempt + 1)))
        }
    }
}
