/*
 * Holds a loading flag that only showLoading and hideLoading change, and queues delayed actions on
 * one main-thread handler. Each queued action checks the view when it fires, and detach empties
 * the handler's queue before the base class drops the view.
 */
package app.applock

import android.content.Context
import android.os.Handler
import android.os.Looper
import base.BasePresenter

/** The App Lock screen's presenter: loading state and delayed steps that die with the screen. */
class AppLockPresenter(owner: Context) : BasePresenter<AppLockView>(owner) {
    private val handler = Handler(Looper.getMainLooper())

    var isLoading = false
        private set

    fun showLoading() {
        isLoading = true
    }

    fun hideLoading() {
        isLoading = false
    }

    // Runs action on the main thread after delayMillis, unless the screen is gone by then.
    fun runDelayed(delayMillis: Long, action: () -> Unit) {
        handler.postDelayed({ if (view != null) action() }, delayMillis)
    }

    override fun detach() {
        handler.removeCallbacksAndMessages(null)
        super.detach()
    }
}
