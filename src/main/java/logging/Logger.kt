/*
 * Logs a Throwable as an error, with its message, under one fixed tag.
 */
package logging

import android.util.Log

object Logger {
    private const val TAG = "VideoPhoto"

    fun e(error: Throwable) {
        Log.e(TAG, error.message, error)
    }
}
