/*
 * Shows the storage rationale and passes the user's choice to the requester.
 */
package dialog.actions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jalleria.videophoto.R
import permission.PermissionRequester

/** Explains why storage access is needed, then asks again or gives up. */
class RationaleCallback(private val activity: Activity, private val requester: PermissionRequester) : () -> Unit {
    override fun invoke() {
        // Not cancelable, so the dialog ends only through a button, and each button answers the
        // requester.
        AlertDialog.Builder(activity)
            .setMessage(R.string.permission_storage_rationale)
            .setPositiveButton(android.R.string.ok) { _, _ -> requester.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> requester.cancel() }
            .setCancelable(false)
            .show()
    }
}
