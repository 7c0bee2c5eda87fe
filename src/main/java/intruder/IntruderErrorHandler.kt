/*
 * Error callback for the reload after a removal: it logs a warning, with no throwable attached
 * when the input is not a Throwable.
 */
package intruder

import android.util.Log

/** A failed reload is only logged; the screen already shows the list without the removed rows. */
object IntruderErrorHandler : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        Log.w("IntruderActivity", "reload failed", error as? Throwable)
        return Unit
    }
}
