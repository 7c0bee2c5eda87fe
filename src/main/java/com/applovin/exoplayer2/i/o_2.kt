/*
 * One object holds a single untyped value c and casts it to whatever each callback needs: an
 * ErrorCollector on failure, an Intent when a task completes, and d_2 when a buffer is released. A
 * value of the wrong type throws ClassCastException.
 */
package com.applovin.exoplayer2.i

import android.content.Intent
import callbacks.FailureCallback
import com.applovin.exoplayer2.c.i
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import errors.ErrorCollector
import intents.IntentCompletion
import listeners.FailureListener

class o_2(@JvmField val c: Any) : i.a_2, OnCompleteListener<Void>, FailureListener, FailureCallback {
    override fun onFailure(e: Exception) {
        val collector = c as ErrorCollector
        // The exception is stored in the collector before its listener is told.
        collector.errors.add(e)
        collector.listener.onFailure(e)
    }

    override fun onComplete(task: Task<Void>) {
        IntentCompletion.complete(c as Intent)
    }

    override fun releaseOutputBuffer(buffer: i) {
        (c as d_2).a(buffer as k_2)
    }
}
