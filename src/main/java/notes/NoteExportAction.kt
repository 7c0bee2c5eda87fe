/*
 * Permission callback. A grant passes the notes to the presenter's exportNotes, whose result
 * reaches the view's onNotesExported; a denial shows the storage settings toast.
 */
package notes

import app.media.util.showToast
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.note.NoteActivity
import dialog.actions.PermissionHost

/** Writes the notes as text files in the notes folder. */
class NoteExportAction(private val activity: NoteActivity, private val notes: List<FileModel>) :
    PermissionHost.PermissionCallback {
    override fun onGranted() {
        activity.presenter.exportNotes(notes)
    }

    override fun onDenied() {
        activity.showToast(R.string.permission_storage_settings, true)
    }
}
