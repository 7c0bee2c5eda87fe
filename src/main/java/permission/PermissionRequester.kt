/*
 * Requests a group of runtime permissions through the AndroidX multiple-permissions contract and
 * reports the outcome through four optional callbacks. request() reports a grant at once, hands
 * control to onShowRationale, or opens the system dialog. The launcher's result then picks
 * onGranted, onNeverAskAgain or onDenied. The callbacks are read only when an outcome arrives, so
 * they can be assigned after construction.
 */
package permission

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import dialog.actions.ActivityHelper

/**
 * Asks for a set of runtime permissions. Create it before the activity is started: the result
 * launcher is registered here. A rationale callback goes on with [proceed] or [cancel].
 */
class PermissionRequester(private val activity: ComponentActivity, private val permissions: Array<String>) {
    var onGranted: (() -> Unit)? = null
    var onDenied: (() -> Unit)? = null
    var onShowRationale: (() -> Unit)? = null
    var onNeverAskAgain: (() -> Unit)? = null

    /**
     * A permission counts as denied only when the result does not map it to true and
     * ActivityHelper.hasPermission also returns false. Example: result {A: true, B: false} with B
     * not held gives denied = [B].
     */
    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val denied = permissions.filter { result[it] != true && !ActivityHelper.hasPermission(activity, it) }
            when {
                denied.isEmpty() -> onGranted?.invoke()
                // Denied without a rationale to show: the user chose "don't ask again".
                denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                    (onNeverAskAgain ?: onDenied)?.invoke()
                else -> onDenied?.invoke()
            }
        }

    /**
     * Order matters here: permissions already held skip everything, and the rationale path is
     * taken only when a callback is set.
     */
    fun request() {
        if (ActivityHelper.hasPermissions(activity, *permissions)) {
            onGranted?.invoke()
        } else if (onShowRationale != null &&
            permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        ) {
            onShowRationale?.invoke()
        } else {
            proceed()
        }
    }

    /** Shows the system permission dialog. */
    fun proceed() {
        launcher.launch(permissions)
    }

    /**
     * Ends a rationale shown through onShowRationale without asking: it reports onDenied and never
     * opens the dialog.
     */
    fun cancel() {
        onDenied?.invoke()
    }
}
