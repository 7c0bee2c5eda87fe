/*
 * Reacts to the lock screen that RestarterService shows for one package. Only back presses and
 * verification are handled; other events are ignored. Both handled paths dismiss the lock, and
 * when checkPackage passes they clear or grant the service's allowed package.
 */
package app.applock

import android.content.Intent
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.ui.applock.RestarterService
import com.jalleria.videophoto.widget.LayoutLoginPassword

class LockScreenCallback(
    val service: RestarterService,
    val packageName: String,
) : LayoutLoginPassword.Listener {

    override fun onDatabaseError() {
    }

    override fun onPasswordEntered(password: String) {
    }

    override fun onBackClicked() {
        service.dismissLock()
        if (RestarterService.checkPackage(service, packageName)) {
            service.setAllowedPackage(null)
        }
        // Leave to the home screen.
        val intent = Intent("android.intent.action.MAIN")
        intent.addCategory("android.intent.category.HOME")
        // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        service.startActivity(intent)
    }

    override fun onModel(model: AuthModel) {
    }

    override fun onWrongPassword(password: String?) {
    }

    override fun onVerified(model: AuthModel) {
        // Verification grants the current package before dismissing the lock, whereas back
        // dismisses first and then clears it.
        if (RestarterService.checkPackage(service, packageName)) {
            service.setAllowedPackage(RestarterService.currentPackage)
        }
        service.dismissLock()
    }

    override fun onLoginSuccess(password: String?) {
    }
}
