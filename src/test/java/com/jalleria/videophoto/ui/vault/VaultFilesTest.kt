package com.jalleria.videophoto.ui.vault

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import android.webkit.MimeTypeMap
import com.jalleria.videophoto.ui.player.MediaPlayerActivity
import com.jalleria.videophoto.ui.slider.SliderActivity
import java.time.Duration

internal fun Activity.rows(): RecyclerView =
    findViewById<RecyclerView>(R.id.rclFiles).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

internal fun Activity.hide(file: File) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
    click(R.id.btnHideFile)
    val request = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** Picks a file row's menu item and confirms its dialog. */
internal fun Activity.pick(position: Int, itemId: Int) {
    rows().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_more).performClick()
    val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    shadowOf(Looper.getMainLooper()).idle()
    ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_dialog_ok).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A folder's files: hide two, see them, unhide one to where it was, delete the other. */
@RunWith(RobolectricTestRunner::class)
class VaultFilesTest {
    @Before
    fun setUp() {
        startHost()
        grantStorage()
    }

    @After
    fun tearDown() {
        forgetDatabase()
        // The vault root is kept for the whole run, like the app's process keeps it.
        File(constants.UrlConstants.rootPath).deleteRecursively()
    }

    @Test
    fun hidesListsUnhidesAndDeletesFilesOfAFolder() {
        MyApplication.instance.appSettingsModel.shouldUnhideToOriginalPath = true
        val sources = listOf("a.txt", "b.txt").map { name ->
            File(Environment.getExternalStorageDirectory(), "Documents/$name").apply { parentFile!!.mkdirs(); writeText(name) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val folders = main.findViewById<RecyclerView>(R.id.rclFolder)
        waitFor { folders.adapter!!.itemCount == 1 }
        folders.measure(0, 0); folders.layout(0, 0, 1080, 1920)
        folders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(VaultActivity::class.java.name, open.component!!.className)

        val vault = Robolectric.buildActivity(VaultActivity::class.java, open).setup().get()
        sources.forEachIndexed { i, file ->
            vault.hide(file)
            waitFor { vault.rows().adapter!!.itemCount == i + 1 }
        }
        assertTrue(sources.none { it.exists() })
        val titles = (0..1).map { vault.rows().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_title).text }
        assertEquals(listOf("a.txt", "b.txt"), titles)

        vault.pick(0, R.id.action_unhide)
        waitFor { vault.rows().adapter!!.itemCount == 1 }
        assertEquals("a.txt", sources[0].readText())

        vault.pick(0, R.id.action_delete_file)
        waitFor { vault.rows().adapter!!.itemCount == 0 }
        assertFalse(sources[1].exists())
        assertEquals(0, File(constants.UrlConstants.rootPath, "1").list()!!.size)
    }

    @Test
    fun aVideoOpensInThePlayerAndAPhotoInTheSlider() {
        // A device knows these types; Robolectric's type map starts empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val folders = main.findViewById<RecyclerView>(R.id.rclFolder)
        waitFor { folders.adapter!!.itemCount == 1 }
        folders.measure(0, 0); folders.layout(0, 0, 1080, 1920)
        folders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val vault = Robolectric.buildActivity(VaultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        listOf("clip.mp4", "photo.jpg").forEachIndexed { i, name ->
            vault.hide(File(Environment.getExternalStorageDirectory(), "DCIM/$name").apply { parentFile!!.mkdirs(); writeText(name) })
            waitFor { vault.rows().adapter!!.itemCount == i + 1 }
        }

        vault.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = shadowOf(vault).nextStartedActivity
        assertEquals(MediaPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(0, player.getIntExtra("position", -1))
        vault.rows().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val slider = shadowOf(vault).nextStartedActivity
        assertEquals(SliderActivity::class.java.name, slider.component!!.className)
        assertEquals(1, slider.getStringArrayListExtra("paths")!!.size)
    }
}
