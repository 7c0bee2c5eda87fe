/*
 * An intercept function for InterceptTouchLayout that claims every touch, whatever the event.
 */
package widget

import android.view.MotionEvent

/** Takes every touch away from the children. */
object TouchInterceptListener : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean = true
}
