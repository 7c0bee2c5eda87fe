// Stand-ins for Google Play services' Task and OnCompleteListener (play-services-tasks, not
// served here); only the types com/applovin/exoplayer2/i/o_2 names.
package com.google.android.gms.tasks

abstract class Task<TResult>

interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}
