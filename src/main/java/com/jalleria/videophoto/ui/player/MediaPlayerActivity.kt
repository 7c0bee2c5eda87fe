/*
 * Plays a folder's audio and video files as one ExoPlayer playlist, with buttons for full screen,
 * mute, next and previous. initViews reads the launch extras, wires the buttons and makes a
 * permission request with a callback; onFilesLoaded fills mediaList, clamps the start index and
 * builds the player. The player is built in onStart and freed in onStop on API 24 and above, and
 * in onResume and onPause on API 23. releasePlayer saves the item index, position and play flag so
 * the next initPlayer resumes there. PlayerListener shows the spinner while buffering and
 * refreshes the title and button icons.
 */
package com.jalleria.videophoto.ui.player

import base.ActivityView
import base.BaseActivity
import base.BasePresenter

import dialog.actions.ActivityHelper
import dialog.actions.PermissionHost
import dialog.actions.EventBusHelper

import playback.MediaPlayerPresenter
import playback.MediaPlayerView
import playback.PlayerFilesCallback

import app.media.util.hideSystemUi
import app.media.util.toggleOrientationLock
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showView

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.widget.ImageView

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.data.mapper.isAudio
import com.jalleria.videophoto.data.mapper.isVideo
import com.jalleria.videophoto.widget.ProgressWheel

class MediaPlayerActivity : BaseActivity<MediaPlayerView, BasePresenter<*>>(), MediaPlayerView, StyledPlayerView.ControllerVisibilityListener {
    /**
     * -1 means no position extra was read; onFilesLoaded replaces it with INITIAL_INDEX, and
     * releasePlayer overwrites it with the player's current item.
     */
    private var startIndex: Int = -1
    private var startPosition: Long = 0
    private var playWhenReady: Boolean = true
    private var mediaType: Int? = null
    var folderId: Long? = null
    private var isMuted: Boolean = false
    /**
     * Holds the volume from just before muting, so unmuting restores that level rather than a
     * fixed one.
     */
    private var savedVolume: Float = 0f
    /**
     * Items are added to the player in this list's order, so a list index and a player media item
     * index refer to the same file.
     */
    private val mediaList by lazy { arrayListOf<FileModel>() }
    private var player: ExoPlayer? = null
    private val playerListener by lazy { PlayerListener(this) }

    private val toolbarPlayer: androidx.appcompat.widget.Toolbar by lazy { findViewById(R.id.toolbarPlayer) }
    private val playerView: StyledPlayerView by lazy { findViewById(R.id.playerView) }
    private val progressPlayer: ProgressWheel by lazy { findViewById(R.id.progressPlayer) }
    val imgFullScreen: ImageView by lazy { findViewById(R.id.img_full_screen) }
    private val imgMute: ImageView by lazy { findViewById(R.id.img_mute) }
    private val imgNext: ImageView by lazy { findViewById(R.id.img_next) }
    private val imgPrevious: ImageView by lazy { findViewById(R.id.img_previous) }

    private val permissionHost = PermissionHost(getHostActivity())

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initPlayer()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readIntentExtras(intent)
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    public override fun onPause() {
        super.onPause()
        // This exact-version check and the API 24 check in onStart and onStop never both hold, so
        // only one pair of callbacks creates and frees the player.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {  // < API 24
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) { // < API 24
            initPlayer()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_media_player
    }

    override fun initViews() {
        readIntentExtras(intent)
        setupToolbar(toolbarPlayer)
        setupBackButton { this.onBackPressed() }
        imgFullScreen.setThrottledClickListener {
            toggleOrientationLock(
                { imgFullScreen.setImageResource(R.drawable.ic_enter_full_screen) },
                { imgFullScreen.setImageResource(R.drawable.ic_exit_full_screen) })
        }

        // Does nothing while there is no player; the icon and isMuted change only after the volume
        // has been set.
        imgMute.setThrottledClickListener {
            if (player != null) {
                if (isMuted) {
                    player!!.setVolume(savedVolume)
                    imgMute.setImageResource(R.drawable.ic_unmute)
                } else {
                    savedVolume = player!!.volume
                    player!!.setVolume(0f)
                    imgMute.setImageResource(R.drawable.ic_mute)
                }
                isMuted = !isMuted
            }
        }

        imgNext.setThrottledClickListener {
            // hasNextMediaItem is checked first, so a tap on the last item does nothing; the icons
            // are refreshed at once instead of waiting for STATE_READY.
            if (player != null && player!!.hasNextMediaItem()) {
                player!!.seekToNextMediaItem()
                updateNavigationButtons()
            }
        }

        imgPrevious.setThrottledClickListener {
            if (player != null && player!!.hasPreviousMediaItem()) {
                player!!.seekToPreviousMediaItem()
                updateNavigationButtons()
            }
        }

        permissionHost.request(PlayerFilesCallback(this))
    }

    override fun createPresenter(): BasePresenter<*> {
        return MediaPlayerPresenter(this)
    }

    override fun getView(): ActivityView {
        return this
    }

    /**
     * In sensor landscape the first back press only returns to portrait; a later press frees the
     * player, posts an app state event and closes the screen.
     */
    override fun onBackPressed() {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            imgFullScreen.setImageResource(R.drawable.ic_enter_full_screen)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            releasePlayer()
            EventBusHelper.post(EventAppStateChangeModel())
            ActivityHelper.hideKeyboard(this)
            super.onBackPressed()
        }
    }

    /**
     * Clamps startIndex into range: with 5 files, a start of 7 becomes 4 and a start of -1 becomes
     * 0. Nothing happens if the list stays empty.
     */
    override fun onFilesLoaded(files: List<FileModel>) {
        mediaList.addAll(files)
        if (mediaList.isNotEmpty()) {
            if (startIndex < 0) {
                startIndex = INITIAL_INDEX
            }
            if (startIndex > mediaList.size - 1) {
                startIndex = mediaList.size - 1
            }

            // The title comes from the clamped index; PlayerListener refreshes it whenever the
            // player reaches STATE_READY.
            setToolbarTitle(mediaList[startIndex].name)
            initPlayer()
        }
    }

    /**
     * Only keys that are present are copied, so a missing extra leaves the field at its earlier
     * value, such as null for folderId.
     */
    private fun readIntentExtras(intent: Intent?) {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                if (bundle.containsKey(KEY_POSITION)) {
                    startIndex = bundle.getInt(KEY_POSITION)
                }
                if (bundle.containsKey(KEY_MEDIA_TYPE)) {
                    mediaType = bundle.getInt(KEY_MEDIA_TYPE)
                }
                if (bundle.containsKey(KEY_FOLDER_ID)) {
                    folderId = bundle.getLong(KEY_FOLDER_ID)
                }
            }
        }
    }

    /**
     * Calling this again is harmless: it does nothing while a player exists or while mediaList is
     * still empty, so an onStart before the files load just waits for onFilesLoaded.
     */
    private fun initPlayer() {
        if (player == null) {
            if (mediaList.isEmpty()) return

            val builder = ExoPlayer.Builder(this)

            val exoPlayer = builder.build()
            // A player made again after leaving the screen keeps the mute.
            if (isMuted) exoPlayer.setVolume(0f)

            playerView.setPlayer(exoPlayer)

            for (i in mediaList.indices) {
                val item = mediaList[i]
                exoPlayer.addMediaItem(MediaItem.fromUri(Uri.parse(item.encryptedPath)))
            }
            exoPlayer.setPlayWhenReady(playWhenReady)
            // Resumes at the item and position saved by releasePlayer. The position is in
            // milliseconds and is 0 on the first start.
            exoPlayer.seekTo(startIndex, startPosition)
            exoPlayer.addListener(playerListener)
            exoPlayer.prepare()
            // The field is set only after prepare, so updateNavigationButtons on the next line
            // reads the new player.
            player = exoPlayer
            playerView.setControllerVisibilityListener(this)
            updateNavigationButtons()
        }
    }

    /**
     * Captures playback state before release so initPlayer can rebuild at the same point; the
     * listener is removed so the freed player no longer calls back into this activity.
     */
    private fun releasePlayer() {
        player?.let {
            playWhenReady = it.getPlayWhenReady()
            startPosition = it.getCurrentPosition()
            startIndex = it.getCurrentMediaItemIndex()
            it.removeListener(playerListener)
            it.release()
            player = null
        }
    }

    /**
     * Only swaps icons between enabled and disabled; the click handlers check hasNext and
     * hasPrevious themselves. Does nothing while there is no player.
     */
    private fun updateNavigationButtons() {
        player?.let {
            if (it.hasNextMediaItem()) {
                imgNext.setImageResource(R.drawable.ic_next_enable)
            } else {
                imgNext.setImageResource(R.drawable.ic_next_disable)
            }

            if (it.hasPreviousMediaItem()) {
                imgPrevious.setImageResource(R.drawable.ic_back_enable)
            } else {
                imgPrevious.setImageResource(R.drawable.ic_back_disable)
            }
        }
    }

    /**
     * Controller visibility changes are ignored here.
     */
    override fun onVisibilityChanged(visibility: Int) {}

    /**
     * Holds the activity so playback events can drive its spinner, title and navigation icons.
     */
    class PlayerListener(val activity: MediaPlayerActivity) : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // Frees the player, which also saves the failing item's index and position for the
            // next initPlayer.
            activity.releasePlayer()
            activity.progressPlayer.hideView()
        }

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_IDLE -> {
                    activity.progressPlayer.hideView()
                }

                Player.STATE_BUFFERING -> {
                    activity.progressPlayer.showView()
                }

                Player.STATE_READY -> {
                    activity.progressPlayer.hideView()
                    activity.setToolbarTitle(
                        activity.mediaList[activity.player?.getCurrentMediaItemIndex() ?: 0].name
                    )
                    activity.updateNavigationButtons()
                }

                Player.STATE_ENDED -> {
                    activity.progressPlayer.hideView()
                }
            }
        }
    }

    companion object {
        private const val KEY_POSITION = "position"
        private const val KEY_MEDIA_TYPE = "media_type"
        private const val KEY_FOLDER_ID = "folder_id"
        const val INITIAL_INDEX = 0

        /** A folder's files that the player plays, in the order it plays them. */
        fun playOrder(files: List<FileModel>): ArrayList<FileModel> {
            // Wrapping the filtered result in an ArrayList lets it be sorted in place. Files that
            // are neither video nor audio are dropped.
            val mediaList = ArrayList(files.filter { it.isVideo() || it.isAudio() })
            // Order the list the way the app settings ask for
            val sortType = MyApplication.instance.appSettingsModel.sortType
            val sortDirection = MyApplication.instance.appSettingsModel.sortDirection
            // sortType 2 sorts by name, 3 by size and any other value by modified date;
            // sortDirection 1 sorts ascending and any other value descending. The sorts are
            // stable, so equal keys keep their incoming order.
            when (sortType) {
                2 -> if (1 == sortDirection) {
                    mediaList.sortBy { it.name }
                } else {
                    mediaList.sortByDescending { it.name }
                }

                3 -> if (1 == sortDirection) {
                    mediaList.sortBy { it.size }
                } else {
                    mediaList.sortByDescending { it.size }
                }

                else -> if (1 == sortDirection) {
                    mediaList.sortBy { it.modifiedDate }
                } else {
                    mediaList.sortByDescending { it.modifiedDate }
                }
            }
            return mediaList
        }

        /**
         * The position is an index into the list the player builds. The folder id is put only when
         * not null, so the player then keeps folderId null.
         */
        fun launch(context: Context, mediaType: Int, position: Int, folderId: Long?) {
            Intent(context, MediaPlayerActivity::class.java).apply {
                putExtra(KEY_MEDIA_TYPE, mediaType)
                putExtra(KEY_POSITION, position)
                folderId?.let { putExtra(KEY_FOLDER_ID, it) }
            }.also { intent ->
                context.startActivity(intent)
            }
        }
    }
}
