package com.jalleria.videophoto.ui.applock

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The app-lock monitor's service; it keeps running until stopped. */
class RestarterService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        n = true
        return START_STICKY
    }

    override fun onDestroy() {
        n = false
        super.onDestroy()
    }

    companion object {
        // Whether the service is running.
        @JvmStatic
        var n = false
    }
}
