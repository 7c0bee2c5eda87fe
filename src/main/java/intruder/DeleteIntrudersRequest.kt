/*
 * Permission callback. A grant copies the models into a new ArrayList and hands them to the
 * presenter's deleteIntruders; a denial deletes nothing.
 */
package intruder

import com.jalleria.videophoto.data.model.IntruderModel
import com.jalleria.videophoto.ui.intruder.IntruderActivity
import dialog.actions.PermissionHost

/** Deletes the intruder rows and photos once storage access is there. */
class DeleteIntrudersRequest(val activity: IntruderActivity, val models: List<IntruderModel>) :
    PermissionHost.PermissionCallback {
    override fun onGranted() {
        activity.presenter.deleteIntruders(ArrayList(models))
    }

    override fun onDenied() {
    }
}
