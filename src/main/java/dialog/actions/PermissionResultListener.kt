/*
 * Passes a permission request result, which must be a Map, on to the owner's handlePermissions.
 */
package dialog.actions

import androidx.activity.result.ActivityResultCallback

class PermissionResultListener(val owner: PermissionHost) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        (result as Map<*, *>)
        owner.handlePermissions(result)
    }
}
