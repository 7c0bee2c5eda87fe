/*
 * Robolectric tests for the intruder screen, reached through the real button on MainActivity.
 * setUp starts the host and adds a storage volume with all-files access. It then writes two small
 * photo files into the intruder folder, gives each a database row (a.jpg dated 200, b.jpg dated
 * 100) and raises the new-intruder flag. tearDown forgets the database so each test starts from
 * these two rows. openFromMain returns only once the list has settled, so the tests can go
 * straight to clicking rows, deleting, switching layouts and going back.
 */
package com.jalleria.videophoto.ui

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import com.jalleria.videophoto.data.model.IntruderModel
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.ui.intruder.IntruderActivity
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.ui.slider.SliderActivity
import com.jalleria.videophoto.waitFor
import constants.UrlConstants
import dialog.actions.EventBusHelper
import intruder.IntruderSuccessHandler
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IntruderTest {
    /**
     * A getter, so each use builds a new DBInteractor on whatever application Robolectric has at
     * that moment, rather than one held from an earlier test.
     */
    private val db get() = DBInteractor(RuntimeEnvironment.getApplication())
    /**
     * These getters rebuild the File on every call, so INTRUDER_FOLDER is read after setUp has
     * prepared the storage volume.
     */
    private val photoA get() = File(UrlConstants.INTRUDER_FOLDER, "a.jpg")
    private val photoB get() = File(UrlConstants.INTRUDER_FOLDER, "b.jpg")

    @Before
    fun setUp() {
        startHost()
        // Robolectric has no storage volume until one is added.
        ShadowEnvironment.addExternalDir("sdcard")
        val app = RuntimeEnvironment.getApplication()
        // Sets the all-files storage app-op to allowed for this uid and package, so the app's
        // storage checks see access granted.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The folder must exist before writeBytes, which does not create missing parent folders.
        File(UrlConstants.INTRUDER_FOLDER).mkdirs()
        // The later test expects row 0 to be a.jpg (date 200) and row 1 to be b.jpg (date 100), so
        // the list is taken to show newer dates first.
        listOf("a.jpg" to 200, "b.jpg" to 100).forEach { (name, date) ->
            File(UrlConstants.INTRUDER_FOLDER, name).writeBytes(byteArrayOf(1, 2, 3))
            // blockingGet on the io scheduler waits for each insert to finish, so the rows exist
            // before any activity queries them.
            db.insertIntruder(IntruderModel().apply { this.name = name; password = "0000"; addedDate = date })
                .subscribeOn(Schedulers.io()).blockingGet()
        }
        // Raised here so the first test can check that opening the screen clears it.
        MyApplication.instance.appSettingsModel.hasNewIntruder = true
    }

    @After
    fun tearDown() = forgetDatabase()

    /**
     * Reads the stored intruder names synchronously, so the tests can check that a delete also
     * removed the database rows and not just the list items.
     */
    private fun rows() = db.getIntruders().subscribeOn(Schedulers.io()).blockingGet().map { it.name }

    /**
     * Goes through MainActivity's button and checks that the started intent targets
     * IntruderActivity. It then builds the screen from that same intent, so any extras the main
     * screen adds are kept.
     */
    private fun openFromMain(): IntruderActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btnIntruders)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(IntruderActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(IntruderActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcl_intruders)
        // Both counts are needed: the adapter count shows the data has loaded, and the child count
        // shows the rows are laid out, so getChildAt does not return null.
        waitFor { list.adapter?.itemCount == 2 && list.childCount == 2 }
        return activity
    }

    /**
     * Moves the main looper clock on by 400 ms, so a second click on a control that was just
     * tapped is not dropped by the tap throttling.
     */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    @Test
    fun listOpensInSliderDeletesOneAndTogglesLayout() {
        val activity = openFromMain()
        val list = activity.findViewById<RecyclerView>(R.id.rcl_intruders)
        // Opening the screen has cleared the flag that setUp raised.
        assertFalse(MyApplication.instance.appSettingsModel.hasNewIntruder)

        list.getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SliderActivity::class.java.name, intent.component?.className)
        // The slider is started with slider_type 3 and the clicked row's position, here 0.
        assertEquals(3, intent.getIntExtra("slider_type", 0))
        assertEquals(0, intent.getIntExtra("position", -1))
        val slider = Robolectric.buildActivity(SliderActivity::class.java, intent).setup().get()
        // Waits until the slider has loaded both paths; its current page must be a.jpg, the file
        // of the row that was clicked.
        waitFor { slider.paths.size == 2 }
        assertEquals(photoA.absolutePath, slider.paths[slider.pager.currentItem])

        // Deleting row 1 (b.jpg) removes its database row and its file and leaves a.jpg alone.
        list.getChildAt(1).findViewById<View>(R.id.btn_delete_item).performClick()
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(listOf("a.jpg"), rows())
        assertFalse(photoB.exists())
        assertTrue(photoA.exists())

        // The first toggle goes from one column to a three-column grid. It stores
        // layoutTypeIntruder 3 in memory and in the JSON kept under app_settings_model, and the
        // second toggle returns to one column.
        shadowOf(activity).clickMenuItem(R.id.menu_item_change_layout)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(3, MyApplication.instance.appSettingsModel.layoutTypeIntruder)
        assertTrue(MyApplication.instance.preferences.getString("app_settings_model", "")!!.contains("\"layoutTypeIntruder\":3"))
        shadowOf(activity).clickMenuItem(R.id.menu_item_change_layout)
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun selectionDeletesAllEmptySelectionToastsAndBackPostsTheEvent() {
        val activity = openFromMain()
        // test() subscribes before any action, so the count at the end covers only events posted
        // while this screen is open.
        val events = EventBusHelper.listen(EventAppStateChangeModel::class.java).test()
        activity.click(R.id.layout_select)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_action).visibility)
        // With selection mode on but nothing selected, delete only shows the toast, and both rows
        // are still there.
        activity.click(R.id.btn_delete)
        assertEquals(activity.getString(R.string.msg_no_item_selected), ShadowToast.getTextOfLatestToast())
        assertEquals(2, rows().size)

        pause()
        // After the pause, a second tap on layout_select selects every item, so the delete that
        // follows removes both rows and both files.
        activity.click(R.id.layout_select)
        pause()
        activity.click(R.id.btn_delete)
        // The no-data label appearing is the sign that the empty list has been shown.
        waitFor { activity.findViewById<View>(R.id.lbl_no_data).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), rows())
        assertFalse(photoA.exists() || photoB.exists())
        // The reload after the removal reaches its success handler.
        waitFor { IntruderSuccessHandler.lastCount == 0 }

        activity.onBackPressed() // leaves the selection mode
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_action).visibility)
        // The second back closes the screen; it finishes and posts exactly one
        // EventAppStateChangeModel.
        activity.onBackPressed()
        assertEquals(1, events.valueCount())
        assertTrue(activity.isFinishing)
    }
}
