// Stand-in for com.google.android.gms.tasks.OnFailureListener as o_2 and ErrorCollector use it.
package listeners

interface FailureListener {
    fun onFailure(e: Exception)
}
