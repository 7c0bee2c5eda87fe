/*
 * Runs the app lock as a started service. ForegroundAppMonitor reports each new foreground package
 * to onForegroundChanged, which records it in currentPackage. For a locked package other than the
 * allowed one, it adds a full-screen LayoutLoginPassword window. The monitor lives in monitorScope
 * and the pad in lockView; onDestroy tears down both, and restart replaces the monitor. The
 * companion holds state shared beyond the instance.
 */
package com.jalleria.videophoto.ui.applock

import android.app.Service
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.ContextThemeWrapper
import android.view.WindowManager
import app.applock.ForegroundAppQuery
import app.applock.LockScreenCallback
import app.applock.ServiceOrDigestLambda
import com.jalleria.videophoto.R
import com.jalleria.videophoto.widget.LayoutLoginPassword
import dialog.actions.HistoryStore
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The app-lock monitor's service; it keeps running until stopped. It watches the foreground app
 * and puts the password pad over a locked one until the right password is typed.
 */
class RestarterService : Service() {
    /** Foreground packages that are never locked: this app, the home screens and "no app yet". */
    val excludedPackages = mutableSetOf<String>()

    /** Set while a restart settles, so a burst of restarts runs once. */
    var isBusy = false

    // The locked package the password was typed for; it stays open until another app comes up.
    private var allowedPackage: String? = null
    /**
     * Non-null exactly while the pad is added to the window manager. showLock sets it after
     * addView, and dismissLock clears it before removeView.
     */
    private var lockView: LayoutLoginPassword? = null

    /** Told each new foreground package. */
    fun interface ForegroundPackageListener {
        operator fun invoke(packageName: String)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The empty string covers queryForegroundPackage's answer when no package is known yet.
        excludedPackages.add("")
        excludedPackages.add(packageName)
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // Every activity answering the home intent is added, so all installed launchers are
        // excluded.
        packageManager.queryIntentActivities(home, 0).forEach { excludedPackages.add(it.activityInfo.packageName) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Set before the locked-package check, so it is true even on a start that stops at once.
        // onDestroy sets it back.
        isRunning = true
        if (HistoryStore.getLockedPackages(this).isEmpty()) {
            stopSelf()
            // NOT_STICKY when nothing is locked, so the system does not recreate the service.
            // Otherwise STICKY asks for a restart after a kill, which comes with a null intent
            // that this method ignores.
            return START_NOT_STICKY
        }
        startMonitor()
        return START_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        // The monitor is stopped first, then the pad is removed. The shared disposables are
        // cleared rather than disposed, so the container stays usable.
        stopMonitor()
        dismissLock()
        compositeDisposable.value.clear()
        super.onDestroy()
    }

    private fun startMonitor() {
        if (monitorScope?.isActive == true) return
        val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        ForegroundAppMonitor(this, usageStatsManager, ForegroundPackageListener { onForegroundChanged(it) })
            .monitor(CoroutineScope(SupervisorJob() + Dispatchers.Main))
    }

    private fun stopMonitor() {
        monitorScope?.cancel()
        monitorScope = null
    }

    /** Starts watching over again; repeated calls within a second are one restart. */
    fun restart() {
        if (isBusy) return
        isBusy = true
        // Stop must come first, because startMonitor returns early while the old scope is active,
        // and stopMonitor nulls it.
        stopMonitor()
        startMonitor()
        Single.timer(1, TimeUnit.SECONDS).subscribe(ActionSingleObserver(ServiceOrDigestLambda(this, 0)))
    }

    private fun onForegroundChanged(packageName: String) {
        currentPackage = packageName
        // There are three cases. A locked package that is not allowed shows the pad. The allowed
        // package leaves things as they are. Any unlocked package clears the allowance and removes
        // the pad, so returning to the allowed app after leaving it asks again.
        if (checkPackage(this, packageName)) {
            if (packageName != allowedPackage) showLock(packageName)
        } else {
            allowedPackage = null
            dismissLock()
        }
    }

    private fun showLock(packageName: String) {
        // Removing any current pad first keeps at most one overlay, even when the same locked
        // package is reported twice.
        dismissLock()
        // A service has no activity theme, so the view gets AppTheme through a wrapper.
        val view = LayoutLoginPassword(ContextThemeWrapper(this, R.style.AppTheme))
        view.setListener(LockScreenCallback(this, packageName))
        val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT
        )
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
        lockView = view
    }

    /** Takes the password pad away, if it is showing. */
    fun dismissLock() {
        val view = lockView ?: return
        lockView = null
        view.release()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
    }

    /**
     * While this package stays in front, onForegroundChanged shows no pad. Setting null makes
     * every locked package ask again.
     */
    fun setAllowedPackage(packageName: String?) {
        allowedPackage = packageName
    }

    companion object {
        // Whether the service is running.
        @JvmStatic
        var isRunning = false

        /** The scope the foreground monitor runs in while the service watches. */
        @JvmStatic
        var monitorScope: CoroutineScope? = null

        /** The last foreground package the monitor reported. */
        @JvmStatic
        var currentPackage: String? = null

        val compositeDisposable: Lazy<CompositeDisposable> = lazy { CompositeDisposable() }

        /** The package that last came to the foreground (usage events of the last few seconds). */
        @JvmStatic
        suspend fun queryForegroundPackage(service: RestarterService, usageStatsManager: UsageStatsManager): String {
            val foreground = Ref.ObjectRef<String>()
            foreground.element = currentPackage ?: ""
            // coroutineScope returns only after the children started in it finish, so the ref read
            // next holds their final value. If nothing updates it, the last known package or an
            // empty string is returned.
            coroutineScope { ForegroundAppQuery(service, usageStatsManager, foreground).invoke(this) }
            return foreground.element
        }

        /** Whether packageName is locked. */
        @JvmStatic
        fun checkPackage(service: RestarterService, packageName: String): Boolean =
            HistoryStore.getLockedPackages(service).contains(packageName)
    }
}
