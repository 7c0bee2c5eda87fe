// Stand-ins for Google Play services' tasks API (play-services-tasks, not served here): Task,
// OnCompleteListener, Continuation and Tasks.forResult, with only the members that
// com/applovin/exoplayer2/i/o_2 and common/ResultHandler use.
package com.google.android.gms.tasks

abstract class Task<TResult> {
    abstract val isSuccessful: Boolean
    abstract val result: TResult?
    abstract val exception: Exception?
}

interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

interface Continuation<TResult, TContinuationResult> {
    fun then(task: Task<TResult>): TContinuationResult
}

object Tasks {
    @JvmStatic
    fun <TResult> forResult(result: TResult?): Task<TResult> = object : Task<TResult>() {
        override val isSuccessful = true
        override val result = result
        override val exception: Exception? = null
    }
}
