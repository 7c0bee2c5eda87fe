/*
 * Runs one of five actions chosen by kind: executing a ScheduledTask, finishing an activity, or
 * passing target to a static method of its own type. A mismatched target throws
 * ClassCastException.
 */
package common

import com.yandex.mobile.ads.impl.gh0
import com.yandex.mobile.ads.impl.wm0
import com.zipoapps.premiumhelper.ui.settings.delete_account.PhDeleteAccountActivity

// kind selects the type of target and the action run on it.
class RunnableDispatcher(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> target.let { (it as ScheduledTask).execute() }
            1 -> target.let { (it as PhDeleteAccountActivity).finish() }
            2 -> com.vungle.ads.internal.util.a_2.a(target as com.vungle.ads.internal.util.a_2<*>)
            3 -> gh0.e(target as gh0)
            else -> wm0.e(target as wm0)
        }
    }
}
