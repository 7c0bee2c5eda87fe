package playback

import app.media.util.RxSupport
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.mapper.isAudio
import com.jalleria.videophoto.data.mapper.isVideo
import com.jalleria.videophoto.ui.player.MediaPlayerActivity

/** Loads the playable files of the player's folder. */
class MediaPlayerPresenter(activity: MediaPlayerActivity) : BasePresenter<MediaPlayerView>(activity) {
    private val dbInteractor by lazy { DBInteractor(context) }

    fun loadFiles(folderId: Long) {
        RxSupport.addToComposite(
            RxSupport.observeOn(dbInteractor.getFilesInFolder(folderId)).subscribe({ files ->
                view?.onFilesLoaded(files.filter { it.isVideo() || it.isAudio() })
            }, { view?.onFilesLoaded(emptyList()) }),
            compositeDisposable
        )
    }
}
