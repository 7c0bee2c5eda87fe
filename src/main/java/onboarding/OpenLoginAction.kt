/*
 * A no-argument callback that starts the login activity through its launcher, using the given
 * activity as the starting context.
 */
package onboarding

import base.BaseActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity

/** Runs once the backup restore is done: opens the login screen (which asks for a new password). */
class OpenLoginAction(private val activity: BaseActivity<*, *>) : () -> Unit {
    override fun invoke() {
        LoginActivity.LoginLauncher.launch(activity)
    }
}
