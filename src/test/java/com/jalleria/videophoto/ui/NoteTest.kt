/*
 * Drives the note screens under Robolectric from the main screen through adding, editing, copying,
 * changing layout, deleting and exporting notes, then checks select mode and the refusal of an
 * empty note. The helpers build on each other. opened takes the intent the previous screen started
 * and builds that activity from it. write fills in and saves a note through that screen. row lays
 * the list out so its rows exist, and rowMenu fires one item of a row's popup. savedNotes reads
 * the database directly, so the assertions check both what the screen holds and what was stored.
 */
package com.jalleria.videophoto.ui

import android.app.Activity
import android.app.AppOpsManager
import android.content.ClipboardManager
import android.content.Context
import android.os.Process
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.type
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.ui.note.AddingNoteActivity
import com.jalleria.videophoto.ui.note.NoteActivity
import com.jalleria.videophoto.waitFor
import constants.UrlConstants
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NoteTest {
    @Before
    fun setUp() {
        startHost()
        // Robolectric has no storage volume until one is added.
        ShadowEnvironment.addExternalDir("sdcard")
        val app = RuntimeEnvironment.getApplication()
        // Marks MANAGE_EXTERNAL_STORAGE as allowed for this app's uid in the shadow app ops, so
        // the app's all-files access check sees it as granted.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    @After
    fun tearDown() = forgetDatabase()

    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // can be taken only once; building from that same intent hands the screen its extras.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    // The buttons ignore a second tap within 300 ms.
    private fun later() = ShadowSystemClock.advanceBy(Duration.ofMillis(400))

    private fun write(from: Activity, title: String, content: String) {
        val adding = opened(from, AddingNoteActivity::class.java)
        adding.type(R.id.txtNoteTitle, title)
        adding.type(R.id.txtNoteContent, content)
        adding.click(R.id.btnSaveNote)
        waitFor { adding.isFinishing }
    }

    private fun row(notes: NoteActivity, position: Int): View {
        val list = notes.rclNote
        // A RecyclerView creates no view holders until it is measured and laid out; 1000 by 2000
        // pixels gives room for the few rows used here, and a row outside that area would make the
        // !! below fail.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowMenu(notes: NoteActivity, position: Int, itemId: Int) {
        // Waits past the throttle first, since the previous step may have just tapped a button.
        later()
        row(notes, position).findViewById<View>(R.id.menuView).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup is never really drawn, so the item's listener is called directly with the item
        // found by its id.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    }

    /**
     * Queries on the io scheduler and blocks until the result arrives, independent of the screen's
     * own list.
     */
    private fun savedNotes() = DBInteractor(RuntimeEnvironment.getApplication()).getNotes()
        .subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun notesAreAddedEditedCopiedLaidOutDeletedAndExportedFromTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btnNotes)
        val notes = opened(main, NoteActivity::class.java)
        // Tapping the empty-list label is one way into adding a note; the toolbar's addNote item,
        // used for the second note, is the other.
        notes.click(R.id.lblNoData)
        write(notes, "Shopping", "milk")
        // Saving is asynchronous, so the test waits for the screen's list to grow.
        waitFor { notes.notes.size == 1 }
        shadowOf(notes).clickMenuItem(R.id.addNote)
        write(notes, "Ideas", "a vault app")
        waitFor { notes.notes.size == 2 }
        // The newest note comes first: "Ideas" at position 0, "Shopping" at position 1.
        assertEquals("Ideas", notes.notes[0].title)

        row(notes, 1).performClick()
        val shown = opened(notes, AddingNoteActivity::class.java)
        assertEquals("milk", shown.findViewById<TextView>(R.id.txtNoteContent).text.toString())
        // This first tap comes before any edit; the tap that saves needs later() to get past the
        // throttle.
        shown.click(R.id.btnSaveNote)
        shown.type(R.id.txtNoteContent, "milk, eggs")
        later()
        shown.click(R.id.btnSaveNote)
        waitFor { shown.isFinishing }
        // The edited content replaces the old one at the same list position.
        assertEquals("milk, eggs", notes.notes[1].content)
        // Both sides are sorted because only the set of stored contents is checked, not their
        // stored order.
        assertEquals(listOf("milk, eggs", "a vault app").sorted(), savedNotes().map { it.content }.sorted())

        rowMenu(notes, 0, R.id.action_book_mark)
        val clipboard = notes.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is the title, a newline, then the content.
        assertEquals("Ideas\na vault app", clipboard.primaryClip!!.getItemAt(0).text.toString())

        shadowOf(notes).clickMenuItem(R.id.imgLayout)
        // The layout item switches the list to a two-column staggered grid and stores
        // layoutTypeNote = 2 in the settings JSON under the "app_settings_model" preference.
        assertEquals(2, (notes.rclNote.layoutManager as StaggeredGridLayoutManager).spanCount)
        assertEquals(2, MyApplication.instance.appSettingsModel.layoutTypeNote)
        assertTrue(MyApplication.instance.preferences.getString("app_settings_model", "")!!.contains("\"layoutTypeNote\":2"))

        rowMenu(notes, 0, R.id.action_delete)
        // Deleting needs the confirmation dialog's ok; position 0 is "Ideas", so only "Shopping"
        // should remain.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_dialog_ok).performClick()
        waitFor { notes.notes.size == 1 }
        assertEquals(listOf("Shopping"), savedNotes().map { it.title })

        rowMenu(notes, 0, R.id.action_rename)
        // The rename item writes the note to NOTE_FOLDER_PATH as its title plus ".txt", holding
        // the same title-newline-content text; the write is asynchronous, hence the wait for the
        // file.
        val file = File(UrlConstants.NOTE_FOLDER_PATH, "Shopping.txt")
        waitFor { file.exists() }
        assertEquals("Shopping\nmilk, eggs", file.readText())
    }

    @Test
    fun selectModeDeletesNothingWithAnEmptySelectionAndSelectsOrClearsAll() {
        val note = FileModel().apply { isNote = true; title = "Kept"; content = "text" }
        DBInteractor(RuntimeEnvironment.getApplication()).insertFile(note).subscribeOn(Schedulers.io()).blockingGet()
        val notes = Robolectric.buildActivity(NoteActivity::class.java).setup().get()
        waitFor { notes.notes.size == 1 }
        val hint = notes.findViewById<TextView>(R.id.lblEmptyHint)

        // The first tap enters select mode: the action bar appears and the hint asks the user to
        // pick items.
        notes.click(R.id.btnSelect)
        assertEquals(View.VISIBLE, notes.findViewById<View>(R.id.cstActionNote).visibility)
        assertEquals(notes.getString(R.string.select_item), hint.text.toString())
        // Delete with nothing picked only shows a toast; the stored note count stays at 1.
        notes.click(R.id.btnDelete)
        assertEquals(notes.getString(R.string.no_item_selected), ShadowToast.getTextOfLatestToast())
        assertEquals(1, savedNotes().size)

        later()
        // Later taps toggle between selecting every note and clearing them all, each one after the
        // throttle gap.
        notes.click(R.id.btnSelect)
        assertTrue(notes.notes.all { it.isSelected })
        assertEquals(notes.getString(R.string.tap_to_deselect_all), hint.text.toString())
        later()
        notes.click(R.id.btnSelect)
        assertTrue(notes.notes.none { it.isSelected })
    }

    @Test
    fun anEmptyNoteIsNotSaved() {
        val adding = Robolectric.buildActivity(AddingNoteActivity::class.java).setup().get()
        // A title of only spaces counts as empty even though no content was typed; the screen
        // stays open and nothing is stored.
        adding.type(R.id.txtNoteTitle, "  ")
        adding.click(R.id.btnSaveNote)
        assertEquals(adding.getString(R.string.note_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(!adding.isFinishing && savedNotes().isEmpty())
    }
}
