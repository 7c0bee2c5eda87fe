/*
 * Groups permission checks, an onboarding flag, keyboard hiding and the flag that skips the
 * password after an external launch. All state lives in MyApplication's preferences or settings
 * model, not in this object.
 */
package dialog.actions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.media.util.hideIme
import com.jalleria.videophoto.common.MyApplication
import helpers.PreferenceStore

/** Small screen-level checks and markers shared by the screens. */
object ActivityHelper {
    private const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { hasPermission(context, it) }

    /**
     * A lock screen that is the task's root may close the app; one put over the vault must not
     * reveal it, so the task goes to the background instead.
     */
    fun canGoBack(activity: Activity): Boolean {
        // Returns true only for the task root. Otherwise the whole task is moved back, and false
        // tells the caller not to finish.
        if (activity.isTaskRoot) {
            return true
        }
        activity.moveTaskToBack(true)
        return false
    }

    fun completeOnboarding() {
        // Written under the key isOnboardingCompleted reads, which reports false until this runs.
        PreferenceStore.save(KEY_ONBOARDING_COMPLETED, true, MyApplication.instance.preferences)
    }

    fun isOnboardingCompleted(): Boolean =
        MyApplication.instance.preferences.getBoolean(KEY_ONBOARDING_COMPLETED, false)

    /** Before a screen opens another one or closes: the keyboard must not stay up. */
    fun hideKeyboard(activity: Activity) {
        // Nothing happens when no view has focus.
        activity.currentFocus?.hideIme()
    }

    /** Called before the app opens another app's screen: coming back must not ask the password. */
    fun beginExternalLaunch() {
        MyApplication.instance.appSettingsModel.isIgnoredAskingPassword = true
    }
}
