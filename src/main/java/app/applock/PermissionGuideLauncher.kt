/*
 * Opens PermissionGuideActivity from AppLockActivity when invoked; starting from an activity
 * context needs no new-task flag.
 */
package app.applock

import android.content.Context
import android.content.Intent
import com.jalleria.videophoto.ui.applock.AppLockActivity
import com.jalleria.videophoto.ui.applock.PermissionGuideActivity

class PermissionGuideLauncher(
    val activity: AppLockActivity,
) : () -> Unit {

    override fun invoke() {
        val context: Context = activity
        context.startActivity(Intent(context, PermissionGuideActivity::class.java))
    }
}
