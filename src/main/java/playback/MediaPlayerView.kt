/*
 * The player screen's callback that receives its folder's files in play order.
 */
package playback

import base.ActivityView
import com.jalleria.videophoto.data.model.FileModel

interface MediaPlayerView : ActivityView {
    fun onFilesLoaded(files: List<FileModel>)
}
