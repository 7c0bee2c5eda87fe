/*
 * Polls the foreground package on a fixed interval and reports changes to the listener. Each tick
 * queries through RestarterService, drops packages in its excluded set, then suppresses repeats,
 * so a sequence A, excluded X, A reports A only once. Collection runs in the caller's scope, which
 * is also stored in RestarterService.monitorScope.
 */
package com.jalleria.videophoto.ui.applock

import android.app.usage.UsageStatsManager
import com.jalleria.videophoto.common.MyApplication
import app.applock.IntervalEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ForegroundAppMonitor(
    private val service: RestarterService,
    private val usageStatsManager: UsageStatsManager,
    private val listener: RestarterService.ForegroundPackageListener
) {
    fun monitor(scope: CoroutineScope) {
        val timeInterval: Long =
            MyApplication.getInstance().appSettingsModel.timeIntervalToQueryForegroundApp.toLong()
        // Zero passes the check; a negative setting throws IllegalArgumentException.
        require(timeInterval >= 0L) { "Expected non-negative period, but has $timeInterval ms" }

        // Poll the foreground package on every tick and report changes of non-excluded apps
        flow(IntervalEmitter(timeInterval))
            .map { RestarterService.queryForegroundPackage(service, usageStatsManager) }
            .filter { service.excludedPackages.contains(it) == false }
            .map { it }
            .distinctUntilChanged()
            .onEach { listener(it) }
            .launchIn(scope)

        RestarterService.monitorScope = scope
    }
}
