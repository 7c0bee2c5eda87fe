/*
 * Gives a Handler bound to the main looper and a main-thread check.
 */
package app.util

import android.os.Handler
import android.os.Looper

object MainThread {

    val mainHandler = Handler(Looper.getMainLooper())

    fun isMainThread(): Boolean =
        Thread.currentThread() == Looper.getMainLooper().thread

}
