// Stand-in for Lottie's LottieTask, whose notifyListeners() is private to the library: d() is that
// call, as common/TaskRunnable posts it.
package com.airbnb.lottie

open class M_2 {
    /**
     * This is empty here, whereas LottieTask's notifyListeners calls the success or failure
     * listeners.
     */
    open fun d() {}
}
