/*
 * Sends the user to the system settings page to grant a refused permission.
 */
package dialog.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.media.util.showToast
import com.jalleria.videophoto.R

/** The permission can no longer be asked for: opens the app's settings page to grant it there. */
class NeverAskAgainCallback(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        // The toast comes first, so the hint shows even if no settings screen opens.
        activity.showToast(R.string.permission_storage_settings, true)
        // A failure to start the settings screen is caught and only printed.
        try {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
