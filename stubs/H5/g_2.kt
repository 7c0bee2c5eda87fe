// Stand-in for the crash reporter (Firebase Crashlytics' getInstance()/recordException, served by no
// registry this build reaches): recorded exceptions are kept in memory and logged.
package H5

import android.util.Log

class g_2 private constructor() {
    val recorded = mutableListOf<Throwable>()

    /** recordException */
    fun b(error: Throwable) {
        // Here the exception is only kept in memory and logged, whereas Crashlytics records it as
        // a non-fatal report.
        recorded.add(error)
        Log.w("CrashReport", error)
    }

    companion object {
        private val instance = g_2()

        /** getInstance */
        @JvmStatic
        fun a(): g_2 = instance
    }
}
