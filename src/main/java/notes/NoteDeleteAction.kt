/*
 * Permission callback for deleting notes. A grant opens a confirm dialog, and its confirm button
 * calls the presenter's deleteNotes. A denial shows the storage settings toast.
 */
package notes

import app.media.util.showToast
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.note.NoteActivity
import dialog.actions.DialogFactory
import dialog.actions.PermissionHost

/** Asks before deleting the notes from the vault. */
class NoteDeleteAction(private val activity: NoteActivity, private val notes: List<FileModel>) :
    PermissionHost.PermissionCallback {
    override fun onGranted() {
        DialogFactory.showTextDialog(
            activity,
            R.string.note_delete_title,
            activity.resources.getQuantityString(R.plurals.note_delete_message, notes.size, notes.size),
            R.string.action_delete,
            R.string.txt_cancel,
            { activity.presenter.deleteNotes(notes) }
        )
    }

    override fun onDenied() {
        activity.showToast(R.string.permission_storage_settings, true)
    }
}
