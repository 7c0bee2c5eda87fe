/*
 * Reacts to the storage permission answer for the notes screen: a grant asks the activity's
 * presenter to load notes, and a denial shows the storage-settings message and closes the
 * activity.
 */
package notes

import app.media.util.showToast
import com.jalleria.videophoto.R
import com.jalleria.videophoto.ui.note.NoteActivity
import dialog.actions.PermissionHost

/** Lists the notes once storage access is there (deleting backs the database up, exporting writes files). */
class NoteStorageAction(private val activity: NoteActivity) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        activity.presenter.loadNotes()
    }

    override fun onDenied() {
        activity.showToast(R.string.permission_storage_settings, true)
        activity.finish()
    }
}
