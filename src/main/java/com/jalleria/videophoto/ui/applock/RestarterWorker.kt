/*
 * Restarts RestarterService from WorkManager when at least one package is locked. When no package
 * is locked, a run does nothing.
 */
package com.jalleria.videophoto.ui.applock

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import dialog.actions.HistoryStore

/**
 * Scheduled by scheduleRestarter: starts the app-lock monitor again whenever some app is locked,
 * so it survives the system stopping it.
 */
class RestarterWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        if (HistoryStore.getLockedPackages(applicationContext).isNotEmpty()) {
            applicationContext.startService(Intent(applicationContext, RestarterService::class.java))
        }
        // Success is returned in both cases, so WorkManager never retries a run.
        return Result.success()
    }
}
