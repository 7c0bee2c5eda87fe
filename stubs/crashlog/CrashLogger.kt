// Stand-in for Firebase Crashlytics' logger (no registry serves Firebase here): debug and warning,
// written to the Android log under "FirebaseCrashlytics".
package crashlog

import android.util.Log

class CrashLogger {
    fun debug(message: String) {
        // This always logs, whereas Crashlytics' logger drops debug messages unless the tag is
        // loggable at that level.
        Log.d("FirebaseCrashlytics", message)
    }

    fun warning(message: String, cause: Throwable?) {
        Log.w("FirebaseCrashlytics", message, cause)
    }

    companion object {
        @JvmField
        val DEFAULT = CrashLogger()
    }
}
