/*
 * Routes a call to one of two targets by type code. Code 0 runs the guide sheet's overlay action,
 * and any other code switches touch interception on a layout from a Boolean value.
 */
package app.applock

import android.view.KeyEvent
import widget.InterceptTouchLayout
import widget.TouchInterceptListener

class ClickLambda internal constructor(private val target: KeyEvent.Callback, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                (target as PermissionGuideSheet).overlayAction.invoke()
            }

            else -> {
                (target as InterceptTouchLayout).setOnInterceptTouchEventListener(
                    if (value as Boolean) TouchInterceptListener else null
                )
            }
        }
    }
}
