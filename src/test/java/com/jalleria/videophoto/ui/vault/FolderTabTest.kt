/*
 * Drives the main screen's folder list: adding, renaming, showing info, sharing and deleting
 * folders, plus the refusal of a blank name and of deleting the only folder. start opens the main
 * screen and waits for its single initial folder. names reads each row's displayed name, pick taps
 * a row's icon and fires one popup item, and confirm presses ok on the latest dialog and idles the
 * main looper. The last test also opens the folder's vault and hides two files into it. It then
 * checks that the row's count, sharing and deleting follow those files, both on screen and on
 * disk.
 */
package com.jalleria.videophoto.ui.vault

import android.app.AppOpsManager
import android.app.Dialog
import android.os.Process
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import com.jalleria.videophoto.data.interactor.DBInteractor
import io.reactivex.schedulers.Schedulers
import java.io.File
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.waitFor
import folder.ui.FolderAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** All-files access granted to the app (startHost gives the storage volume). */
internal fun grantStorage() {
    val app = RuntimeEnvironment.getApplication()
    // This is the same grant the note tests make in their setUp, shared here by the vault tests.
    shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
}

/** The main screen's folder tab: add, rename, info, delete, and the refusals. */
@RunWith(RobolectricTestRunner::class)
class FolderTabTest {
    @Before
    fun setUp() {
        startHost()
        grantStorage()
    }

    @After
    fun tearDown() = forgetDatabase()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.names(): List<String> {
        val adapter = findViewById<RecyclerView>(R.id.rclFolder).adapter as FolderAdapter
        // Counts positions from the adapter but reads each name from the bound row, so the check
        // covers what is displayed.
        return (0 until adapter.itemCount).map { folderName(it) }
    }

    private fun MainActivity.folderName(position: Int): String {
        val rcl = findViewById<RecyclerView>(R.id.rclFolder)
        // measure(0, 0) passes an unspecified spec; laying out at 1080 by 1920 creates the view
        // holders.
        rcl.measure(0, 0); rcl.layout(0, 0, 1080, 1920)
        return rcl.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.name).text.toString()
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.confirm() {
        findViewById<TextView>(R.id.txt_dialog_ok).performClick()
        // Confirmed actions post their work, so the main looper is idled before the caller checks
        // anything.
        idle()
    }

    private fun MainActivity.addFolder(name: String) {
        click(R.id.btnAddFolder)
        dialog().findViewById<EditText>(R.id.edit_input).setText(name)
        dialog().confirm()
    }

    /** Opens the row's popup menu and picks an item. */
    private fun MainActivity.pick(position: Int, itemId: Int) {
        val rcl = findViewById<RecyclerView>(R.id.rclFolder)
        rcl.measure(0, 0); rcl.layout(0, 0, 1080, 1920)
        rcl.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.iconCenterItem).performClick()
        // The popup is never drawn, so its listener receives the item found by its id.
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        idle()
    }

    private fun start(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Exactly one folder exists at start.
        waitFor { main.findViewById<RecyclerView>(R.id.rclFolder).adapter!!.itemCount == 1 }
        return main
    }

    @Test
    fun addsRenamesShowsInfoAndDeletesFolders() {
        val main = start()
        main.addFolder("Trips")
        // A new folder is listed first, ahead of older ones and the initial "My Folder".
        waitFor { main.names() == listOf("Trips", "My Folder") }
        main.addFolder("Work")
        waitFor { main.names() == listOf("Work", "Trips", "My Folder") }

        // Position 1 is "Trips".
        main.pick(1, R.id.action_rename)
        dialog().findViewById<EditText>(R.id.edit_name).setText("Holidays")
        dialog().confirm()
        waitFor { main.names() == listOf("Work", "Holidays", "My Folder") }

        main.pick(1, R.id.action_move)
        // The item with id action_move is titled action_details, and picking it opens a dialog
        // showing the folder's name.
        assertEquals(main.getString(R.string.action_details), ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_move).title)
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.name)?.text == "Holidays" }

        // Position 0 is "Work".
        main.pick(0, R.id.action_delete)
        dialog().confirm()
        waitFor { main.names() == listOf("Holidays", "My Folder") }
        assertEquals(main.getString(R.string.message_remove_folder_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusesAnEmptyNameAndTheLastEmptyFolder() {
        val main = start()
        main.click(R.id.btnAddFolder)
        dialog().findViewById<EditText>(R.id.edit_input).setText("  ")
        dialog().confirm()
        // A name of only spaces is refused with a toast, and no folder is added.
        assertEquals(main.getString(R.string.invalid_folder_name_entered), ShadowToast.getTextOfLatestToast())

        main.pick(0, R.id.action_delete)
        // The only folder cannot be deleted, and the list stays unchanged.
        assertEquals(main.getString(R.string.can_not_delete_last_folder), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("My Folder"), main.names())
    }

    @Test
    fun theFolderRowFollowsItsFilesAndDeletingItTakesThem() {
        val main = start()
        fun row() = main.findViewById<RecyclerView>(R.id.rclFolder).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            .findViewHolderForAdapterPosition(0)?.itemView
        // Returns the count text only while the label is visible and "" otherwise, so a hidden
        // count compares as empty.
        fun count() = row()?.findViewById<TextView>(R.id.count)?.run { if (visibility == View.VISIBLE) text.toString() else "" }
        row()!!.performClick()
        // Tapping the row opens that folder's vault through the intent the main screen started.
        val vault = Robolectric.buildActivity(VaultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        listOf("a.txt", "b.txt").forEachIndexed { i, name ->
            vault.hide(File(Environment.getExternalStorageDirectory(), "Documents/$name").apply { parentFile!!.mkdirs(); writeText(name) })
            waitFor { vault.rows().adapter!!.itemCount == i + 1 }
        }
        waitFor { count() == "2" }
        main.pick(0, R.id.action_share)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // The started intent wraps another one under EXTRA_INTENT, which carries both files as
        // EXTRA_STREAM URIs.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(2, shared.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)

        vault.pick(0, R.id.action_unhide)
        // Unhiding one file drops the row's count to 1.
        waitFor { count() == "1" }
        main.pick(0, R.id.action_delete)
        dialog().confirm()
        // Deleting the folder after confirming hides the count.
        waitFor { count() == "" }
        assertEquals(main.getString(R.string.message_delete_folder_success), ShadowToast.getTextOfLatestToast())
        assertEquals(0, DBInteractor(main).getFilesInFolder(1).subscribeOn(Schedulers.io()).blockingGet().size)
        // Folder row 1 ends with no stored files, and the "1" directory under rootPath is empty.
        assertEquals(0, File(constants.UrlConstants.rootPath, "1").list()!!.size)
    }
}
