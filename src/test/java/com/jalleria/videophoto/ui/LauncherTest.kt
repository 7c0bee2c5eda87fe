package com.jalleria.videophoto.ui

import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.ui.disguise.DisguiseZero
import com.jalleria.videophoto.ui.language.LanguageActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import dialog.actions.ActivityHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        assertFalse(language.getBooleanExtra("opened_by_user", true))

        ActivityHelper.completeOnboarding()
        val later = Robolectric.buildActivity(DisguiseZero::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }
}
