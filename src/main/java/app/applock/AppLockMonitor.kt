/*
 * Watches the system broadcast sent when system dialogs close. When the reason is the home key,
 * recent apps or assist, it asks the service reachable through restarter to restart. The receiver
 * is an inner class, so it reads the monitor's current restarter each time a broadcast arrives.
 */
package app.applock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class AppLockMonitor(private val context: Context) {

    private var restarter: ServiceHolder? = null
    private var receiver: CloseDialogReceiver? = null
    private val closeDialogFilter: IntentFilter by lazy {
        IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")
    }

    inner class CloseDialogReceiver : BroadcastReceiver() {
        val reasonKey = "reason"
        val recentAppsValue = "recentapps"
        val homeKeyValue = "homekey"
        val assistValue = "assist"

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == "android.intent.action.CLOSE_SYSTEM_DIALOGS") {
                val stringExtra = intent.getStringExtra(reasonKey)
                // Broadcasts without a reason, or that arrive while restarter is null, are
                // ignored. A reason other than the three listed values falls through to the plain
                // return and does nothing.
                if (stringExtra != null && restarter != null) {
                    if (stringExtra == homeKeyValue) {
                        restarter?.service?.restart()
                        return
                    } else if (stringExtra == recentAppsValue) {
                        restarter?.service?.restart()
                        return
                    } else if (stringExtra == assistValue) {
                        restarter?.service?.restart()
                        return
                    }
                    return
                }
            }
        }
    }
}
