/*
 * Tests the app-lock screen and its background service against three launcher apps installed into
 * the shadow package manager. installApps sets up the packages and their launcher entries, and
 * grantPermissions grants overlay and usage-stats access. open goes through the main screen and
 * waits until the list holds its five rows, headers included. rows reads names from the adapter,
 * and toggle lays the list out and taps the action text of one app's row. Locks are checked both
 * through the list order and through HistoryStore's lock file. The last test drives
 * RestarterService with usage events and looks for the password pad among the windows the service
 * adds.
 */
package com.jalleria.videophoto.ui.applock

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.applock.InstalledAppsAdapter
import app.applock.PermissionGuideSheet
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.type
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.widget.LayoutLoginPassword
import io.reactivex.schedulers.Schedulers
import com.jalleria.videophoto.waitFor
import dialog.actions.HistoryStore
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowSettings

/** Three launcher apps of the test's own in the shadow package manager; WhatsApp is a suggestion. */
fun installApps() {
    val context = RuntimeEnvironment.getApplication()
    val pm = shadowOf(context.packageManager)
    // Each app gets an installed package and a resolve entry for the MAIN/LAUNCHER intent, so a
    // query for launcher activities returns all three; nonLocalizedLabel supplies the label
    // without any resources.
    listOf("com.whatsapp" to "WhatsApp", "org.example.notes" to "Notes", "org.example.maps" to "Maps").forEach { (pkg, label) ->
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app })
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = app }
        })
    }
}

/**
 * Grants the two accesses the lock relies on here: drawing over other apps, and usage stats
 * through app ops for this app's uid.
 */
fun grantPermissions(context: Context) {
    ShadowSettings.setCanDrawOverlays(true)
    shadowOf(context.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
}

@RunWith(RobolectricTestRunner::class)
class AppLockTest {
    @Before
    fun setUp() {
        startHost()
        installApps()
    }

    @After
    fun tearDown() = forgetDatabase()

    private fun open(): ActivityController<AppLockActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btnAppLock)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AppLockActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(AppLockActivity::class.java, intent).setup()
        // Five rows means two section headers and the three apps.
        waitFor { rows(controller.get()).size == 5 }
        return controller
    }

    private fun adapter(activity: AppLockActivity) =
        activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as InstalledAppsAdapter

    /**
     * Header rows are in the adapter too, and their names are the header titles.
     */
    private fun rows(activity: AppLockActivity) = adapter(activity).apps.map { it.name }

    private fun toggle(activity: AppLockActivity, name: String) {
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is laid out 5000 pixels tall so every row is bound and has a view holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 5000)
        // Only app rows are matched, never headers.
        val position = adapter(activity).apps.indexOfFirst { !it.isHeader && it.name == name }
        (recycler.findViewHolderForAdapterPosition(position) as InstalledAppsAdapter.AppViewHolder).actionText.performClick()
        // Idles the main looper so work posted by the click, such as the list refresh, runs before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsSearchesLocksAndUnlocksApps() {
        grantPermissions(RuntimeEnvironment.getApplication())
        val activity = open().get()
        val suggested = activity.getString(R.string.title_add_suggestion_apps)
        val other = activity.getString(R.string.common_other_apps)
        val locked = activity.getString(R.string.applock_locked_apps)
        // At first, WhatsApp sits under the suggested header and the other two apps under the
        // other header, Maps before Notes.
        assertEquals(listOf(suggested, "WhatsApp", other, "Maps", "Notes"), rows(activity))

        activity.type(R.id.searchInput, "no")
        // A section header disappears when none of its apps match the search.
        waitFor { rows(activity) == listOf(other, "Notes") }
        activity.type(R.id.searchInput, "")
        waitFor { rows(activity).size == 5 }

        toggle(activity, "Notes")
        // A locked app moves into a locked section at the top and is stored in the locked package
        // list.
        assertEquals(listOf(locked, "Notes", suggested, "WhatsApp", other, "Maps"), rows(activity))
        assertEquals(listOf("org.example.notes"), HistoryStore.getLockedPackages(activity))
        toggle(activity, "WhatsApp")
        // The second locked app goes first in the locked section, and the suggested header goes
        // because its only app left; the lock file keeps the packages comma-separated in lock
        // order.
        assertEquals(listOf(locked, "WhatsApp", "Notes", other, "Maps"), rows(activity))
        assertEquals("org.example.notes,com.whatsapp", HistoryStore.getLockFile(activity).readText())

        toggle(activity, "Notes")
        toggle(activity, "WhatsApp")
        // Unlocked apps return to their sections, with Notes now listed ahead of Maps.
        assertEquals(listOf(suggested, "WhatsApp", other, "Notes", "Maps"), rows(activity))
        assertTrue(HistoryStore.getLockedPackages(activity).isEmpty())
        // With no locked apps left, the activity stops RestarterService.
        assertEquals(RestarterService::class.java.name, shadowOf(activity).nextStoppedService.component?.className)

        // a search that hides the other locked app: the locked header still comes and goes with the one shown
        toggle(activity, "Notes")
        activity.type(R.id.searchInput, "ma")
        waitFor { rows(activity) == listOf(other, "Maps") }
        toggle(activity, "Maps")
        // The other header stays even when no app is left under it.
        assertEquals(listOf(locked, "Maps", other), rows(activity))
        toggle(activity, "Maps")
        assertEquals(listOf(other, "Maps"), rows(activity))
    }

    @Test
    fun missingPermissionShowsTheGuideAndTheLockIsRetriedOnResume() {
        val controller = open()
        val activity = controller.get()
        // Without overlay and usage access, locking shows the guide sheet and writes no lock file.
        toggle(activity, "Maps")
        val sheet = ShadowDialog.getLatestDialog() as PermissionGuideSheet
        assertTrue(sheet.isShowing)
        assertFalse(HistoryStore.getLockFile(activity).exists())

        sheet.findViewById<View>(R.id.btnAllowOver)!!.performClick()
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Runs the main-looper work due within 300 ms, after which the guide activity has also
        // been started.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // Drains every started intent until the queue is empty, so the order of the starts does
        // not matter.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(PermissionGuideActivity::class.java.name))

        grantPermissions(activity)
        // Resuming rechecks the permissions, closes the sheet and completes the lock that was
        // refused.
        controller.pause().resume()
        assertFalse(sheet.isShowing)
        assertEquals(listOf("org.example.maps"), HistoryStore.getLockedPackages(activity))

        // the recheck's return to App Lock also starts from a context that is no activity
        AppLockActivity.Launcher.start(activity.applicationContext, true)
        val back = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AppLockActivity::class.java.name, back.component?.className)
        // An application context has no task, so the launch must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun lockedAppInFrontBringsUpThePasswordPadUntilTheRightPassword() {
        val context = RuntimeEnvironment.getApplication()
        DBInteractor(context).createUser(AuthModel().apply { password = "1234" }).subscribeOn(Schedulers.io()).blockingGet()
        // Locks Notes by writing the lock file directly instead of using the screen.
        HistoryStore.getLockFile(context).writeText("org.example.notes")
        // Creates the service and delivers one start command, with flags 0 and start id 1.
        val controller = Robolectric.buildService(RestarterService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        val usage = shadowOf(context.getSystemService(UsageStatsManager::class.java))
        // The shadow window manager records the views the service adds, which is where the
        // password pad shows up.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java))
        fun pad() = windows.views.filterIsInstance<LayoutLoginPassword>().firstOrNull()

        // The event time is just before now; Maps is not locked, so two seconds of service work
        // show no pad.
        usage.addEvent("org.example.maps", System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(null, pad())

        usage.addEvent("org.example.notes", System.currentTimeMillis() - 50, UsageEvents.Event.MOVE_TO_FOREGROUND)
        // Notes is locked, so the pad appears.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val pad = pad()!!
        pad.findViewById<EditText>(R.id.txtPassword).setText("1234")
        pad.findViewById<View>(R.id.btnPasswordConfirm).performClick()
        // The right password removes the pad, and two more seconds with Notes still in front do
        // not bring it back.
        waitFor { pad() == null }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(null, pad())
        controller.destroy()
    }
}
