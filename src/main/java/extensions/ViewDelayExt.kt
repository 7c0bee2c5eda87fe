/*
 * Adapts View.postDelayed so that it takes the delay first and then a Kotlin lambda.
 */
package extensions

import android.view.View

/** Runs action on the view's thread after delayMillis. */
fun View.postDelayed(delayMillis: Long, action: () -> Unit) {
    postDelayed({ action() }, delayMillis)
}
