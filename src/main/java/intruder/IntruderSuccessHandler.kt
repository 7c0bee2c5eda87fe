/*
 * Success callback for the reload after a removal. It logs how many entries are left and keeps
 * that count readable.
 */
package intruder

import android.util.Log

/** The reload after a removal: reports how many entries are left. */
object IntruderSuccessHandler : (Any?) -> Any? {
    /**
     * Stays -1 until the first call; a result that is not a list counts as 0.
     */
    var lastCount = -1
        private set

    override fun invoke(result: Any?): Any? {
        lastCount = (result as? List<*>)?.size ?: 0
        Log.d("IntruderActivity", "intruders left: $lastCount")
        return Unit
    }
}
