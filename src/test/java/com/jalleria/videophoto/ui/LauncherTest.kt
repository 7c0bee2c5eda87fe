/*
 * Robolectric tests for the launcher and for the lock on returning to the foreground. DisguiseZero
 * starts LanguageActivity until ActivityHelper.completeOnboarding has been called, and
 * LoginActivity after that. The second test calls the application's onStart with the process
 * lifecycle owner to act out the process coming back to the foreground. It checks that a waiver of
 * the password prompt, set just before, skips the login screen only once.
 */
package com.jalleria.videophoto.ui

import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.ui.disguise.DisguiseZero
import com.jalleria.videophoto.ui.language.LanguageActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import dialog.actions.ActivityHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun firstLaunchOpensLanguageUntilOnboardingIsDoneThenLogin() {
        startHost()
        val first = Robolectric.buildActivity(DisguiseZero::class.java).setup().get()
        val language = shadowOf(first).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, language.component!!.className)
        // The default here is true, so reading false shows the launcher set opened_by_user to
        // false itself.
        assertFalse(language.getBooleanExtra("opened_by_user", true))

        ActivityHelper.completeOnboarding()
        val later = Robolectric.buildActivity(DisguiseZero::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun returningToTheForegroundAsksForThePasswordUnlessItWasJustWaived() {
        startHost()
        val app = MyApplication.getInstance()
        // With a password set, a return to the foreground starts LoginActivity unless the waiver
        // applies.
        app.authModel.password = "1234"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val process = ProcessLifecycleOwner.get()

        app.appSettingsModel.isIgnoredAskingPassword = true
        // Stored in whole seconds, as the division by 1000 shows; set to the current time so the
        // waiver counts as just given.
        app.appSettingsModel.lastTimeInForeground = (System.currentTimeMillis() / 1000).toInt()
        app.onStart(process)
        shadowOf(Looper.getMainLooper()).idle()
        // Null means no activity was started, so this return skipped the login screen.
        assertNull(shadowOf(main).nextStartedActivity)

        // The waiver lasts for one return only.
        app.onStart(process)
        shadowOf(Looper.getMainLooper()).idle()
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login started by the second return is marked is_from_background.
        assertTrue(login.getBooleanExtra("is_from_background", false))
    }
}
