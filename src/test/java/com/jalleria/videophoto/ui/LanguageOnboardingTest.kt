/*
 * Robolectric tests for the first-run path: choosing a language, then the onboarding screen. The
 * first test listens on the event bus before building LanguageActivity and lays the list out by
 * hand so every row has a view holder. It then picks French and checks that the choice is saved in
 * memory and in preferences, posted once, and followed by OnboardActivity. The second test runs
 * the onboarding animations on the looper clock and taps start, first with all-files access denied
 * and then with it allowed. It checks that onboarding completes only on the resume after access is
 * granted.
 */
package com.jalleria.videophoto.ui

import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppSettingsModel
import com.jalleria.videophoto.ui.language.LanguageActivity
import com.jalleria.videophoto.ui.onboard.OnboardActivity
import dialog.actions.ActivityHelper
import dialog.actions.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class LanguageOnboardingTest {
    @Test
    fun pickedLanguageIsSavedPostedAndOnboardingFollows() {
        // The events go into a plain list, and the subscription is disposed before the checks, so
        // only events up to the tap on next are counted.
        val events = ArrayList<EventAppSettingsModel>()
        val subscription = EventBusHelper.listen(EventAppSettingsModel::class.java).subscribe { events.add(it) }
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_language)
        // Measures and lays out the list by hand at exactly 1080 by 4000, so all 20 rows are
        // bound. findViewHolderForAdapterPosition returns null for any position that has no bound
        // view.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 4000)
        assertEquals(20, list.adapter!!.itemCount)

        // French is found by its code rather than a fixed position, so the test does not depend on
        // the order of the list.
        val french = activity.languages.indexOfFirst { it.code == "fr" }
        list.findViewHolderForAdapterPosition(french)!!.itemView.performClick()
        // Runs the UI work posted by the click before the selection state is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one language ends up selected, so picking French leaves no earlier choice
        // selected.
        assertEquals(listOf("fr"), activity.languages.filter { it.isSelected }.map { it.code })
        // The row shows the language's own name.
        assertEquals("Français", (list.findViewHolderForAdapterPosition(french)!!.itemView as TextView).text)

        // Next saves the choice, posts a change_language event, starts OnboardActivity and
        // finishes the language screen.
        activity.findViewById<ImageView>(R.id.imageview_next).performClick()
        subscription.dispose()
        val app = MyApplication.getInstance()
        assertEquals("fr", app.appSettingsModel.appLanguage)
        assertTrue(app.preferences.getString("app_settings_model", "")!!.contains("\"appLanguage\":\"fr\""))
        assertEquals(listOf("change_language"), events.map { it.event })
        assertEquals(OnboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onboardingGreetsAnimatesAndStartAsksForStorageThenCompletes() {
        val controller = Robolectric.buildActivity(OnboardActivity::class.java).setup()
        val activity = controller.get()
        val greeting = activity.findViewById<TextView>(R.id.lblTitle).text.toString()
        // The greeting depends on the time of day, so any of the three is accepted.
        assertTrue(greeting in listOf("Good morning", "Good afternoon", "Good evening"))
        assertTrue(activity.findViewById<TextView>(R.id.lblDescription).text.startsWith("Video Photo Vault"))

        // Header, start button, four step labels, then the hint animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // btnStart and lblStep4 are read through value; an alpha of 1 means their fade-ins
        // finished within the six seconds.
        assertEquals(1f, activity.btnStart.value.alpha)
        assertEquals(1f, activity.lblStep4.value.alpha)
        assertEquals(View.VISIBLE, activity.lottieView.visibility)

        // Robolectric has no storage volume until one is added.
        ShadowEnvironment.addExternalDir("sdcard")
        val appOps = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        // Denies all-files access, so start leads to the system settings screen instead of
        // completing onboarding.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        activity.btnStart.value.performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        assertEquals(View.GONE, activity.lottieView.visibility)
        assertFalse(activity.isFinishing)
        // Onboarding stays incomplete while access is missing.
        assertFalse(ActivityHelper.isOnboardingCompleted())

        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(Environment.isExternalStorageManager())
        // Pausing and then resuming acts as the return from settings. Only then is the granted
        // access noticed, onboarding marked complete and the screen finished.
        controller.pause().resume()
        assertTrue(ActivityHelper.isOnboardingCompleted())
        assertTrue(activity.isFinishing)
    }
}
