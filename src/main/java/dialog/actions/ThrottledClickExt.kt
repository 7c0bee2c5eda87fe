/*
 * Lets untyped click lambdas use the app's throttled click listener.
 */
package dialog.actions

import android.view.View
import app.media.util.setThrottledClickListener

/**
 * Click actions written as (Any?) -> Any? (the view is passed, the result ignored) go through the
 * same throttled listener as the (View) -> Unit ones.
 */
fun View.setThrottledClickListener(clickListener: (Any?) -> Any?) {
    // The explicit View parameter makes this a (View) -> Unit lambda, so the call reaches the
    // library overload and not this function again.
    setThrottledClickListener { view: View ->
        clickListener(view)
        Unit
    }
}
