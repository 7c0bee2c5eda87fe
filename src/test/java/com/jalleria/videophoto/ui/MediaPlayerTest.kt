/*
 * Robolectric test of MediaPlayerActivity: building the play queue from a folder, then next,
 * previous, mute and full screen. It gives the host storage access and puts four files in the
 * first stored folder. It then opens the player at position 1 of that folder and checks the queue,
 * the title and how each control changes the player. A full lifecycle round trip must keep the
 * mute, and back must leave full screen before it closes the screen.
 */
package com.jalleria.videophoto.ui

import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.Process
import android.widget.ImageView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.AppDatabase
import com.jalleria.videophoto.data.entity.FileEntity
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.ui.player.MediaPlayerActivity
import com.jalleria.videophoto.waitFor
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaPlayerTest {
    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun playsTheFolderInItsSortedOrderWithNavigationMuteAndFullScreen() {
        startHost()
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val files = AppDatabase.getInstance(app).fileDao()
        // [0] takes the first stored folder; the files below are tied to it through parentId.
        val folderId = files.getFolders().subscribeOn(Schedulers.io()).blockingGet()[0].rowId!!
        // Sorted by date, newest first: c, b, a; the photo is left out.
        listOf("a.mp4" to 10L, "c.mp4" to 30L, "b.mp3" to 20L, "d.jpg" to 40L).forEach { (name, date) ->
            files.insert(FileEntity().apply {
                parentId = folderId; this.name = name; modifiedDate = date; encryptedPath = "/vault/$name"
                // The mime type follows the extension, so d.jpg becomes image/jpeg and stays out
                // of the queue.
                mimeType = if (name.endsWith("jpg")) "image/jpeg" else if (name.endsWith("mp3")) "audio/mpeg" else "video/mp4"
            }).subscribeOn(Schedulers.io()).blockingGet()
        }

        // position is an index into the sorted queue, not into the order in which the files were
        // inserted.
        val intent = Intent(app, MediaPlayerActivity::class.java).putExtra("media_type", 1).putExtra("position", 1).putExtra("folder_id", folderId)
        val controller = Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup()
        val activity = controller.get()
        val playerView = activity.findViewById<StyledPlayerView>(R.id.playerView)
        waitFor { playerView.player != null }
        val player: Player = playerView.player!!
        // Worked through: d.jpg is dropped, and the rest sorted by date 30, 20, 10 give c.mp4,
        // b.mp3, a.mp4. So index 1 is b.mp3, which also becomes the title.
        assertEquals(3, player.mediaItemCount)
        assertEquals(1, player.currentMediaItemIndex)
        assertEquals("b.mp3", activity.title.toString())

        val next = activity.findViewById<ImageView>(R.id.img_next)
        next.performClick()
        assertEquals(2, player.currentMediaItemIndex)
        // Index 2 is the last item, so the next button shows ic_next_disable.
        assertEquals(R.drawable.ic_next_disable, shadowOf(next.drawable).createdFromResId)
        activity.findViewById<ImageView>(R.id.img_previous).performClick()
        assertEquals(1, player.currentMediaItemIndex)

        // A volume other than 1 shows that unmuting restores the earlier level, 0.6, rather than
        // full volume.
        player.volume = 0.6f
        val mute = activity.findViewById<ImageView>(R.id.img_mute)
        mute.performClick()
        assertEquals(0f, player.volume)
        // Taps on one control closer than 300 ms apart count once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        mute.performClick()
        assertEquals(0.6f, player.volume)
        // muted, left and come back to: the new player is muted too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        mute.performClick()
        // Going through stop and start builds a new player, so the test waits for it and checks
        // that it starts muted.
        controller.pause().stop().start().resume()
        waitFor { playerView.player != null }
        assertEquals(0f, playerView.player!!.volume)

        // The manifest's sensorPortrait, which Robolectric does not apply by itself.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        activity.findViewById<ImageView>(R.id.img_full_screen).performClick()
        // Full screen switches to sensor landscape. The first back goes back to portrait and keeps
        // the screen open; the second back finishes it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        activity.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
