/*
 * Replaces the closing animation with the platform fade; call it right after finish().
 */
package helpers

import android.app.Activity

/** The screen leaves with the app's default closing transition. */
fun Activity.finishDefaultAnim() {
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
}
