/*
 * Ignores the returned result and reads the current state instead. It calls onGranted only on API
 * 30 or later with external storage manager access, and onDenied in every other case, including
 * any device below API 30.
 */
package dialog.actions

import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResultCallback

class StorageManagerResultListener(val owner: PermissionHost) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            owner.callback?.onGranted()
        } else {
            owner.callback?.onDenied()
        }
    }
}
