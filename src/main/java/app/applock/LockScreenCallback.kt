package app.applock

import android.content.Intent
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.ui.applock.RestarterService
import com.jalleria.videophoto.widget.LayoutLoginPassword

class LockScreenCallback(
    val service: RestarterService,
    val packageName: String,
) : LayoutLoginPassword.Listener {

    override fun onCancel() {
    }

    override fun onPasswordEntered(password: String) {
    }

    override fun onSuccess() {
        service.dismissLock()
        // The allowed package is cleared only when checkPackage accepts this package.
        if (RestarterService.checkPackage(service, packageName)) {
            service.setAllowedPackage(null)
        }
        // Leave to the home screen.
        val intent = Intent("android.intent.action.MAIN")
        intent.addCategory("android.intent.category.HOME")
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which a service context needs to start an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        service.startActivity(intent)
    }

    override fun onModel(model: AuthModel) {
    }

    override fun onError(err: String?) {
    }

    override fun onVerified(model: AuthModel) {
        // The current package is allowed before the lock is dismissed, so the unlocked app is not
        // locked again.
        if (RestarterService.checkPackage(service, packageName)) {
            service.setAllowedPackage(RestarterService.currentPackage)
        }
        service.dismissLock()
    }

    override fun onMessage(msg: String?) {
    }
}
