/*
 * Any touch on the view ends the permission guide, and returning true consumes that touch event.
 */
package app.applock

import android.view.MotionEvent
import android.view.View
import com.jalleria.videophoto.ui.applock.PermissionGuideActivity

class GuideTouchListener(private val activity: PermissionGuideActivity)
    : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity.finishGuide()
        return true
    }
}
