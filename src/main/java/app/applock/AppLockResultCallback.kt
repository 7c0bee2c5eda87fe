package app.applock

import androidx.activity.result.ActivityResult

class AppLockResultCallback : f.a_2<ActivityResult> {

    /**
     * Any result, including a cancelled one, is ignored.
     */
    override fun onActivityResult(result: ActivityResult) {
        // The result is not used.
    }
}
