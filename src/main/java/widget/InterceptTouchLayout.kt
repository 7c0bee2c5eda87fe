/*
 * A frame layout that lets one replaceable function decide whether touch events go to the layout
 * itself instead of its children.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A layout whose children stop getting touches while an intercept listener says so. */
class InterceptTouchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * Null until a listener is set, and passing null to the setter turns interception back over to
     * FrameLayout.
     */
    private var interceptListener: ((MotionEvent) -> Boolean)? = null

    fun setOnInterceptTouchEventListener(listener: ((MotionEvent) -> Boolean)?) {
        interceptListener = listener
    }

    /**
     * With no listener, FrameLayout's own decision stands. When a listener returns true, the
     * gesture is taken from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptListener?.invoke(ev) ?: super.onInterceptTouchEvent(ev)
}
