/*
 * Receives an activity result and ignores it, for a launch whose outcome needs no handling.
 */
package app.applock

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class AppLockResultCallback : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // The result is not used.
    }
}
