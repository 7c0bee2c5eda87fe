/*
 * Permission callback for the media player: a grant loads files only when the activity has a
 * folderId and otherwise does nothing, and a denial just finishes the activity.
 */
package playback

import com.jalleria.videophoto.ui.player.MediaPlayerActivity
import dialog.actions.PermissionHost

/** With storage access the folder's files load; without it the player closes. */
class PlayerFilesCallback(private val activity: MediaPlayerActivity) : PermissionHost.PermissionCallback {
    override fun onGranted() {
        val folderId = activity.folderId ?: return
        (activity.presenter as MediaPlayerPresenter).loadFiles(folderId)
    }

    override fun onDenied() {
        activity.finish()
    }
}
