/*
 * Reports the outcome of an all-files access request by checking the current state, not the
 * returned result. It reports granted only on API 30 or later when the app is the external storage
 * manager, and denied otherwise. Nothing happens when the owner has no callback.
 */
package dialog.actions

import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResultCallback

class StorageAccessResultListener(val owner: PermissionHost) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            owner.callback?.onGranted()
        } else {
            owner.callback?.onDenied()
        }
    }
}
