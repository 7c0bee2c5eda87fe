/*
 * Puts the two storage permission paths behind one request call. Each constructor registers result
 * launchers on a fragment or on the activity found from a context, and hands the result listeners
 * this host. request checks access and then launches the all-files settings screen or the runtime
 * permission dialog. Only one callback is kept, so each request replaces the pending one.
 */
package dialog.actions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.media.util.findActivity

/**
 * Runs an action once the vault may use shared storage: all-files access from Android 11 on, the
 * storage permissions before. Create it while its screen is being built (a field), since the
 * result launchers must be registered before the screen starts.
 */
@Suppress("UNCHECKED_CAST")
class PermissionHost private constructor(private val fragment: Fragment?, private val hostContext: Context?) {

    /**
     * What a request answers: onGranted once access exists, and onDenied otherwise.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    // The action waiting for the answer of the last request.
    var callback: PermissionCallback? = null

    /**
     * These stay null when no activity was found, and requests that would need to ask are then
     * denied.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var storageLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Both launchers hand their results to listeners that are given this host.
     */
    constructor(fragment: Fragment) : this(fragment, null) {
        permissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultListener(this) as ActivityResultCallback<Map<String, Boolean>>
        )
        storageLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            StorageAccessResultListener(this) as ActivityResultCallback<ActivityResult>
        )
    }

    // An activity (or a context wrapping one); a plain context can only answer what is granted.
    constructor(context: Context) : this(null, context) {
        // Only a context that leads to an activity gets launchers.
        val activity = context.findActivity()
        if (activity != null) {
            permissionLauncher = activity.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                PermissionResultListener(this) as ActivityResultCallback<Map<String, Boolean>>
            )
            storageLauncher = activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                StorageManagerResultListener(this) as ActivityResultCallback<ActivityResult>
            )
        }
    }

    /** Runs callback.onGranted() now when access is there; otherwise asks, and answers later. */
    fun request(callback: PermissionCallback) {
        // Stored first so the result listeners answer this request.
        this.callback = callback
        // A fragment's context is used when there is one; a detached fragment gives null and an
        // immediate denial.
        val context = fragment?.context ?: hostContext
        if (context == null) {
            callback.onDenied()
        } else if (hasStorageAccess(context)) {
            callback.onGranted()
        } else if (Build.VERSION.SDK_INT >= 30) {
            // From Android 11 on, access means all-files access, so the system page for this
            // package is opened instead of a dialog.
            val launcher = storageLauncher
            if (launcher == null) callback.onDenied()
            else launcher.launch(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.packageName))
            )
        } else {
            val launcher = permissionLauncher
            // Before Android 11 the read and write permissions are asked for together.
            if (launcher == null) callback.onDenied() else launcher.launch(STORAGE_PERMISSIONS)
        }
    }

    // Granted only when every permission asked for was granted.
    fun handlePermissions(result: Map<*, *>) {
        // Example: read granted and write refused gives onDenied, and an empty map also gives
        // onDenied.
        if (result.isNotEmpty() && result.values.all { it == true }) {
            callback?.onGranted()
        } else {
            callback?.onDenied()
        }
    }

    /**
     * From Android 11 on, only all-files access counts, not the runtime permissions.
     */
    private fun hasStorageAccess(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= 30) Environment.isExternalStorageManager()
        else ActivityHelper.hasPermissions(context, *STORAGE_PERMISSIONS)

    companion object {
        // Asked for and checked together, so access needs both.
        private val STORAGE_PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
