/*
 * Polls for overlay permission by rescheduling itself. Each retry is a new instance with attempt
 * one higher, so the count lives in the instance.
 */
package com.jalleria.videophoto.ui.applock

import android.provider.Settings
import app.applock.FunctionWrapperLambda
import extensions.postDelayed

/**
 * Checks again, every 350 ms for about a minute, whether overlay permission was granted in the
 * settings screen; once it is, App Lock comes back to the front.
 */
class OverlayRecheckAction(private val activity: AppLockActivity, private val attempt: Int = 0) : () -> Unit {
    override fun invoke() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (Settings.canDrawOverlays(activity)) {
            AppLockActivity.Launcher.start(activity, true)
        } else if (attempt < 170) {
            // Attempts 0 through 169 reschedule and attempt 170 gives up. That is 170 waits of 350
            // ms, 59.5 seconds in all.
            activity.binding.postDelayed(350L, FunctionWrapperLambda(OverlayRecheckAction(activity, attempt + 1)))
        }
    }
}
