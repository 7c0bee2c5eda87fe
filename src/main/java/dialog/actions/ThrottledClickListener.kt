/*
 * Filters repeated clicks: the first click always runs, and a click that is dropped leaves the
 * timing window where it was. Timing uses elapsedRealtime, which is not affected by wall-clock
 * changes.
 */
package dialog.actions

import android.os.SystemClock
import android.view.View

/**
 * Runs onClick for a click only when at least intervalMillis passed since the last click it ran.
 */
class ThrottledClickListener(
    private val intervalMillis: Long,
    private val onClick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // With intervalMillis 500 and a run at 1000, a click at 1400 is dropped and a click at
        // 1500 runs.
        if (lastClickTime == 0L || now - lastClickTime >= intervalMillis) {
            lastClickTime = now
            onClick.invoke(v)
        }
    }
}
