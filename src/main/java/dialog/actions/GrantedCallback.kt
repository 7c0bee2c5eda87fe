/*
 * Wraps a permission-granted action as a function object.
 */
package dialog.actions

/** Runs [onGranted] once the asked permissions are granted. */
class GrantedCallback(private val onGranted: () -> Unit) : () -> Unit {
    override fun invoke() {
        onGranted.invoke()
    }
}
