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
        val service = service
        service.dismissLock()
        val packageName = this.packageName
        // The allowed package is cleared only when checkPackage accepts this package.
        if (RestarterService.checkPackage(service, packageName)) {
            service.setAllowedPackage(null)
        }
        // Leave to the home screen.
        val intent = Intent("android.intent.action.MAIN")
        intent.addCategory("android.intent.category.HOME")
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which a service context needs to start an activity.
        intent.flags = 268435456
        service.startActivity(intent)
    }

    override fun onModel(model: AuthModel) {
    }

    override fun onWrongPassword(password: String?) {
    }

    override fun onVerified(model: AuthModel) {
        val packageName = this.packageName
        val service = service
        // The current package is allowed before the lock is dismissed, so the unlocked app is not
        // locked again.
        if (RestarterService.checkPackage(service, packageName)) {
            service.setAllowedPackage(RestarterService.currentPackage)
        }
        service.dismissLock()
    }

    override fun onLoginSuccess(password: String?) {
    }
}
