package com.jalleria.videophoto.ui.applock

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The app-lock monitor's service; it keeps running until stopped. */
class RestarterService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
