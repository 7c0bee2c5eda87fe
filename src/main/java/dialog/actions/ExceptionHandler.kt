/*
 * Mode-switched callable. Mode 0 dismisses a showing target dialog on a click. Any other mode
 * passes an Exception to the target ErrorCallback, tagged DeleteErrorKind.UNKNOWN.
 */
package dialog.actions

import android.app.Dialog
import android.view.View
import file.hide.callbacks.ErrorCallback
import file.hide.errors.DeleteErrorKind

internal class ExceptionHandler(
    private val target: Any,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // The casts depend on the caller pairing target and argument correctly with the mode. A
        // wrong pairing throws ClassCastException.
        when (mode) {
            0 -> {
                arg as View
                val dialog = target as Dialog
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            else -> {
                val e = arg as Exception
                val callback = target as ErrorCallback
                callback(e, DeleteErrorKind.UNKNOWN)
            }
        }
    }
}
