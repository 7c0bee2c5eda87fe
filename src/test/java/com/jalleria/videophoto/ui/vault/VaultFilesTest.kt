/*
 * Drives the vault screens end to end under Robolectric: the folder list on the main screen,
 * hiding files through a faked file picker, and single-row and multi-select actions on hidden
 * files. Each test builds MainActivity, waits for its folder list, taps a row, and then builds
 * VaultActivity itself from the intent MainActivity recorded, because Robolectric only records a
 * started activity and does not launch it. The top-level helpers rows, hide and pick stand in for
 * the user's taps, and rows must run before any view holder lookup. List changes arrive
 * asynchronously, so every check after an action polls with waitFor instead of reading the count
 * once.
 */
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
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.AppSettingsModel
import com.jalleria.videophoto.data.model.FileModel
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment

/**
 * A RecyclerView creates its view holders only during layout, so measuring and laying it out on a
 * 1080 by 1920 area is what lets findViewHolderForAdapterPosition return a row instead of null.
 */
internal fun Activity.rows(): RecyclerView =
    findViewById<RecyclerView>(R.id.rclFiles).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

/**
 * Presses the hide button and answers the picker the button opened as if the user chose the given
 * file.
 */
internal fun Activity.hide(file: File) {
    // Without this wait a second press within the throttle window would be ignored, and a loop
    // that hides several files would stall on its waitFor.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
    click(R.id.btnHideFile)
    // Reading nextStartedActivityForResult consumes that request, so each hide call answers the
    // picker its own click opened.
    val request = shadowOf(this).nextStartedActivityForResult
    // The result is delivered with the request's own intent so the activity matches it to the
    // request it made.
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** Picks a file row's menu item and confirms its dialog. */
internal fun Activity.pick(position: Int, itemId: Int) {
    // The `!!` fails the test when the row is not laid out, which is why rows() is called first
    // and re-lays out the list on every call.
    rows().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_more).performClick()
    val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
    // Calls the popup's listener with the chosen item, the same callback a tap on that item would
    // reach.
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    // Idling lets the confirmation dialog the menu action posts appear before it is looked up.
    shadowOf(Looper.getMainLooper()).idle()
    // getLatestDialog is the dialog opened by this menu action, because the looper was idled just
    // before.
    ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_dialog_ok).performClick()
    // Runs the work the confirmation posts, which the callers then await with waitFor.
    shadowOf(Looper.getMainLooper()).idle()
}

/** A folder's files: hide two, see them, unhide one to where it was, delete the other. */
@RunWith(RobolectricTestRunner::class)
class VaultFilesTest {
    /**
     * Runs before every test, calling startHost first and then grantStorage.
     */
    @Before
    fun setUp() {
        startHost()
        grantStorage()
    }

    @After
    fun tearDown() {
        // Each test waits for exact counts such as itemCount == 1, so the database and the vault
        // root are cleared after every test.
        forgetDatabase()
        // The vault root is kept for the whole run, like the app's process keeps it.
        File(constants.UrlConstants.rootPath).deleteRecursively()
    }

    @Test
    fun hidesListsUnhidesAndDeletesFilesOfAFolder() {
        // With this flag on, an unhidden file goes back to its first location, which is what lets
        // the test read sources[0] after unhiding.
        MyApplication.instance.appSettingsModel.shouldUnhideToOriginalPath = true
        // Each source file holds its own name as its text, so a later readText shows that the
        // content survived hiding and unhiding.
        val sources = listOf("a.txt", "b.txt").map { name ->
            File(Environment.getExternalStorageDirectory(), "Documents/$name").apply { parentFile!!.mkdirs(); writeText(name) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val folders = main.findViewById<RecyclerView>(R.id.rclFolder)
        // At start the main list holds exactly one folder, and the test waits until it has loaded.
        waitFor { folders.adapter!!.itemCount == 1 }
        folders.measure(0, 0); folders.layout(0, 0, 1080, 1920)
        folders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap only records an intent; asserting its component shows the folder row opens
        // VaultActivity.
        val open = shadowOf(main).nextStartedActivity
        assertEquals(VaultActivity::class.java.name, open.component!!.className)

        // Building VaultActivity with the recorded intent gives it the extras that choose the
        // folder.
        val vault = Robolectric.buildActivity(VaultActivity::class.java, open).setup().get()
        // Files are hidden one at a time, waiting for the count to reach i + 1, so the rows come
        // out in hide order.
        sources.forEachIndexed { i, file ->
            vault.hide(file)
            waitFor { vault.rows().adapter!!.itemCount == i + 1 }
        }
        // Hiding moves a file, so neither source path exists any more.
        assertTrue(sources.none { it.exists() })
        val titles = (0..1).map { vault.rows().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_title).text }
        assertEquals(listOf("a.txt", "b.txt"), titles)

        // Row 0 is a.txt, the first file hidden; after unhiding it the list drops to one row and
        // a.txt is back with its text.
        vault.pick(0, R.id.action_unhide)
        waitFor { vault.rows().adapter!!.itemCount == 1 }
        assertEquals("a.txt", sources[0].readText())

        // The remaining row is b.txt; deleting it empties the list, b.txt does not return to
        // Documents, and the directory named 1 under the vault root holds no files.
        vault.pick(0, R.id.action_delete_file)
        waitFor { vault.rows().adapter!!.itemCount == 0 }
        assertFalse(sources[1].exists())
        assertEquals(0, File(constants.UrlConstants.rootPath, "1").list()!!.size)
    }

    @Test
    fun aVideoOpensInThePlayerAndAPhotoInTheSlider() {
        // A device knows these types; Robolectric's type map starts empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        // With both types known, clip.mp4 maps to a video and photo.jpg to an image.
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

        // Row 0 is clip.mp4 and opens MediaPlayerActivity at position 0.
        vault.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = shadowOf(vault).nextStartedActivity
        assertEquals(MediaPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(0, player.getIntExtra("position", -1))
        // Row 1 is photo.jpg and opens SliderActivity with a list holding one path, because the
        // only other file is a video.
        vault.rows().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val slider = shadowOf(vault).nextStartedActivity
        assertEquals(SliderActivity::class.java.name, slider.component!!.className)
        assertEquals(1, slider.getStringArrayListExtra("paths")!!.size)
    }

    /**
     * Returns once the main folder list shows the expected number of folders; the default is the
     * one folder a fresh start shows.
     */
    private fun startMain(folders: Int = 1): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.findViewById<RecyclerView>(R.id.rclFolder).adapter!!.itemCount == folders }
        return main
    }

    /** Opens the folder row at [position] as the user taps it. */
    private fun MainActivity.openFolder(position: Int): VaultActivity {
        // Laying the list out first makes the row at position exist before it is tapped.
        val folders = findViewById<RecyclerView>(R.id.rclFolder).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        folders.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return Robolectric.buildActivity(VaultActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
    }

    /**
     * The cast fails the test if the container holds any fragment other than VaultFragment.
     */
    private val VaultActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.vaultContainer) as VaultFragment

    /** A long press on the first row, then taps on the others. */
    private fun VaultActivity.select(first: Int, vararg others: Int) {
        // The long press starts selection mode; the taps that follow add rows to the selection
        // instead of opening them.
        rows().findViewHolderForAdapterPosition(first)!!.itemView.performLongClick()
        others.forEach { rows().findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
    }

    /**
     * Each file is created in Documents, hidden, and awaited through the fragment's file list, and
     * the source files come back in the order given.
     */
    private fun VaultActivity.hideAll(vararg names: String) = names.map { name ->
        File(Environment.getExternalStorageDirectory(), "Documents/$name").apply { parentFile!!.mkdirs(); writeText(name) }
            .also { hide(it); waitFor { fragment.files.any { f -> f.name == name } } }
    }

    /**
     * Three video rows are inserted straight into the database, and tapping row i must open the
     * player on the file named at i, not on a neighbouring one.
     */
    @Test
    fun eachOfThreeVideosOpensThePlayerOnItself() {
        val names = listOf("v1.mp4", "v2.mp4", "v3.mp4")
        names.forEachIndexed { i, name -> // hidden a second apart; the player plays the newest first
            DBInteractor(RuntimeEnvironment.getApplication()).insertFile(FileModel().apply {
                // parentId 1 puts the rows in the folder the main list shows first, and
                // modifiedDate rises from 100 to 102.
                this.name = name; parentId = 1; modifiedDate = 100L + i; mimeType = "video/mp4"; encryptedPath = "/vault/$name"
            }).subscribeOn(Schedulers.io()).blockingGet()
        }
        val vault = startMain().openFolder(0)
        waitFor { vault.rows().adapter!!.itemCount == 3 }
        names.forEachIndexed { i, name ->
            vault.rows().findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            val player = Robolectric.buildActivity(MediaPlayerActivity::class.java, shadowOf(vault).nextStartedActivity).setup().get()
            // The player's title is polled until it equals the tapped file's name, which shows the
            // player starts on that file.
            waitFor { player.title == name }
        }
    }

    @Test
    fun selectedFilesMoveTogetherAndBackLeavesSelection() {
        // Inserting a second directory makes two folders; blockingGet returns the saved row so its
        // rowId can be queried later.
        val other = DBInteractor(RuntimeEnvironment.getApplication()).insertFile(FileModel().apply { name = "Other"; isDirectory = true })
            .subscribeOn(Schedulers.io()).blockingGet()
        val main = startMain(2)
        // Position 1 is the folder that was already there, and files are hidden into it.
        val vault = main.openFolder(1) // newest first: Other, My Folder
        vault.hideAll("a.txt", "b.txt", "c.txt")
        vault.select(0, 1)
        assertTrue(vault.fragment.isSelecting)
        // A back press while selecting must end selection and keep the activity open.
        vault.onBackPressed()
        assertFalse(vault.fragment.isSelecting || vault.isFinishing)

        vault.select(0, 1)
        vault.click(R.id.btnMove)
        // The move picker lists only one folder, the one other than the open folder, and the test
        // waits until it has loaded.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycler_list)?.adapter?.itemCount == 1 }
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<RecyclerView>(R.id.recycler_list).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.findViewById<TextView>(R.id.txt_dialog_ok).performClick()
        // Two of the three files move, so one row stays and selection mode ends.
        waitFor { vault.rows().adapter!!.itemCount == 1 && !vault.fragment.isSelecting }
        assertEquals(listOf("a.txt", "b.txt"), DBInteractor(main).getFilesInFolder(other.rowId).subscribeOn(Schedulers.io()).blockingGet().map { it.name })
        val folders = main.findViewById<RecyclerView>(R.id.rclFolder)
        // Layout runs inside the poll because the folder counts update later; the expected counts
        // are 2 for the new folder and 1 for the old one.
        waitFor {
            folders.measure(0, 0); folders.layout(0, 0, 1080, 1920)
            (0..1).map { folders.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.count)?.text?.toString() } == listOf("2", "1")
        }
    }

    @Test
    fun selectedFilesShareAndUnhideTogether() {
        // Needed so the text of the unhidden files can be read back from their first paths.
        MyApplication.instance.appSettingsModel.shouldUnhideToOriginalPath = true
        val vault = startMain().openFolder(0)
        val sources = vault.hideAll("a.txt", "b.txt")
        vault.select(0, 1)
        vault.click(R.id.btnShare)
        // The share goes through a chooser, and the chooser's EXTRA_INTENT holds the real send
        // intent with one stream URI per selected file.
        val shared = shadowOf(vault).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(2, shared.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        assertFalse(vault.fragment.isSelecting)

        vault.select(0, 1)
        vault.click(R.id.btnUnhide)
        // The confirmation title contains the number of selected files, here 2.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_dialog_title).text.contains("2"))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_dialog_ok).performClick()
        waitFor { vault.rows().adapter!!.itemCount == 0 }
        // Both files are back in Documents with their text, and selection mode has ended.
        assertEquals(listOf("a.txt", "b.txt"), sources.map { it.readText() })
        assertFalse(vault.fragment.isSelecting)
    }

    @Test
    fun eachLayoutItemSwitchesItsListAndIsKept() {
        val main = startMain()
        // One click of the layout item switches the folder list to a two-column grid.
        shadowOf(main).clickMenuItem(R.id.menu_item_change_layout)
        waitFor { main.findViewById<RecyclerView>(R.id.rclFolder).adapter!!.itemCount == 1 }
        assertEquals(2, (main.findViewById<RecyclerView>(R.id.rclFolder).layoutManager as GridLayoutManager).spanCount)
        val vault = main.openFolder(0)
        vault.hideAll("a.txt")
        // The same item on the vault screen gives the file list three columns, and its rows use
        // the cl_other layout.
        shadowOf(vault).clickMenuItem(R.id.menu_item_change_layout)
        assertEquals(3, (vault.rows().layoutManager as GridLayoutManager).spanCount)
        assertEquals(R.id.cl_other, vault.rows().findViewHolderForAdapterPosition(0)!!.itemView.id)

        // A new MainActivity reads the saved layout, so its rows use the container layout without
        // another click.
        val folders = startMain().findViewById<RecyclerView>(R.id.rclFolder).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        assertEquals(R.id.container, folders.findViewHolderForAdapterPosition(0)!!.itemView.id)
        assertEquals(3, startMain().openFolder(0).fragment.fileAdapter.layoutType)
        // The settings are stored as JSON under app_settings_model, holding 2 for folders and 3
        // for files.
        val saved = Gson().fromJson(MyApplication.instance.preferences.getString("app_settings_model", ""), AppSettingsModel::class.java)
        assertEquals(listOf(2, 3), listOf(saved.layoutTypeFolder, saved.layoutTypeFile))
    }
}
