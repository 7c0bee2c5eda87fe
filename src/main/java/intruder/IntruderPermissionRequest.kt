/*
 * Permission callback for the intruder list. A grant asks the presenter to load; a denial shows an
 * empty list at once.
 */
package intruder

import com.jalleria.videophoto.ui.intruder.IntruderActivity
import dialog.actions.PermissionHost

/** Loads the intruder list once storage access is there; without it the list stays empty. */
class IntruderPermissionRequest(val activity: IntruderActivity) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        activity.presenter.loadIntruders()
    }

    override fun onDenied() {
        activity.showIntruders(emptyList())
    }
}
