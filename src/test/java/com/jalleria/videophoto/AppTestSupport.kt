/*
 * Helpers the Robolectric tests share: setting up the host before a screen starts, polling for
 * work done off the main thread, typing and clicking by view id, and dropping the cached database
 * between tests. A click runs the main looper afterwards, so any work its listener posted has run
 * by the time the helper returns.
 */
package com.jalleria.videophoto

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.jalleria.videophoto.data.AppDatabase
import androidx.startup.InitializationProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What a device gives the app before its screens run and Robolectric leaves out: a shared storage
 * volume, and the manifest's start-up provider, which sets up WorkManager and the process lifecycle.
 */
fun startHost() {
    ShadowEnvironment.addExternalDir("sdcard")
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.jalleria.videophoto.androidx-startup")
}

/** Waits, running the main looper, until [done] holds (database work runs on Rx's io threads). */
fun waitFor(done: () -> Boolean) {
    // Makes at most 300 rounds with a 10 ms sleep in each, which is about three seconds plus the
    // idle time, before the test fails.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

fun Activity.type(viewId: Int, text: String) {
    findViewById<EditText>(viewId).setText(text)
}

fun Activity.click(viewId: Int) {
    findViewById<View>(viewId).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Each test starts on a new database file: drop the one the app keeps open. */
fun forgetDatabase() = AppDatabase.closeInstance()
