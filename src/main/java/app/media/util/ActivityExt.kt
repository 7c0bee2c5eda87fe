/*
 * Extensions that act on the receiving activity at once and keep no state, so they can be called
 * in any order: window and system-bar settings, an orientation toggle and a plain start of another
 * activity by class. toggleOrientationLock reads the current requested orientation each time, so
 * from an unspecified state two calls in a row go portrait, then landscape.
 */
package app.media.util

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Full-screen playback: the system bars hide and come back for a while on a swipe. */
fun AppCompatActivity.hideSystemUi() {
    WindowCompat.getInsetsController(window, window.decorView).apply {
        hide(WindowInsetsCompat.Type.systemBars())
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

fun AppCompatActivity.keepScreenOn() {
    // The flag lasts while this window shows; clearing it early needs clearFlags with the same
    // constant.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun AppCompatActivity.launchActivity(clazz: Class<*>) {
    val intent = Intent(this, clazz)
    startActivity(intent)
}

fun AppCompatActivity.toggleOrientationLock(
    onPortrait: (() -> Unit)? = null,
    onLandscape: (() -> Unit)? = null
) {
    // Only sensor-portrait flips to sensor-landscape; any other state, including unspecified,
    // becomes sensor-portrait. The callback runs before the new orientation is set.
    this.requestedOrientation = if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
        onLandscape?.invoke()
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    } else {
        onPortrait?.invoke()
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
}
