/*
 * Mode-switched callable on a KeyEvent.Callback target. Mode 0 dismisses a showing dialog, and
 * mode 1 resets a LayoutLoginPassword. Other modes take a Boolean: true installs
 * TouchInterceptListener on the holder's view pager, and false removes the listener.
 */
package dialog.actions

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import com.jalleria.videophoto.widget.LayoutLoginPassword
import widget.TouchInterceptListener
import viewer.ViewPagerHolder

internal class MultiActionHandler(
    private val target: KeyEvent.Callback,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Each branch casts the target and the argument to the types it needs. A wrong pairing
        // throws ClassCastException.
        when (mode) {
            0 -> {
                arg as View
                val dialog = target as Dialog
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            1 -> {
                arg as View
                val layout = target as LayoutLoginPassword
                layout.reset()
            }

            else -> {
                arg as Boolean
                val holder = target as ViewPagerHolder
                holder.viewPager.setOnInterceptTouchEventListener(if (arg) TouchInterceptListener else null)
            }
        }
    }
}
