/*
 * Loads a folder's files from the database and passes them to the view, ordered by
 * MediaPlayerActivity.playOrder. The subscription is kept in the presenter's composite disposable.
 * An error reaches the view as an empty list, so the view is called on failure too.
 */
package playback

import app.media.util.RxSupport
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.ui.player.MediaPlayerActivity

/** Loads the playable files of the player's folder, in the order it plays them. */
class MediaPlayerPresenter(activity: MediaPlayerActivity) : BasePresenter<MediaPlayerView>(activity) {
    private val dbInteractor by lazy { DBInteractor(context) }

    fun loadFiles(folderId: Long) {
        RxSupport.addToComposite(
            RxSupport.observeOn(dbInteractor.getFilesInFolder(folderId)).subscribe({ files ->
                view?.onFilesLoaded(MediaPlayerActivity.playOrder(files))
            }, { view?.onFilesLoaded(emptyList()) }),
            compositeDisposable
        )
    }
}
