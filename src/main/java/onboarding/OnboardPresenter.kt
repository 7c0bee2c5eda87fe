/*
 * Posts onboarding steps to a private Handler on the main looper: postDelayed wraps a lambda in a
 * DelayedAction and passes it to afterDelay. detach clears that handler's whole queue before the
 * base detach, so no step runs against a detached view.
 */
package onboarding

import android.app.Activity
import android.os.Handler
import android.os.Looper
import base.BasePresenter

/**
 * Schedules the onboarding animation steps on the main thread; steps still pending when the screen
 * goes away are dropped.
 */
class OnboardPresenter(activity: Activity) : BasePresenter<OnboardView>(activity), DelayHost {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        afterDelay(delayMillis, DelayedAction(action))
    }

    override fun afterDelay(delayMillis: Long, action: DelayedAction) {
        handler.postDelayed(action, delayMillis)
    }

    override fun detach() {
        handler.removeCallbacksAndMessages(null)
        super.detach()
    }
}
