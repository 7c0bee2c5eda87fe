/*
 * Routes each launch to LanguageActivity, with opened_by_user false, until onboarding is
 * completed, and to LoginActivity after that. It then finishes, so Back never returns to this
 * screen.
 */
package com.jalleria.videophoto.ui.disguise

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalleria.videophoto.ui.language.LanguageActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import dialog.actions.ActivityHelper

/**
 * The launcher entry (the default disguise): the first-launch flow until onboarding is complete,
 * the login screen after that.
 */
class DisguiseZero : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (ActivityHelper.isOnboardingCompleted()) {
            Intent(this, LoginActivity::class.java)
        } else {
            // false marks the automatic first-launch path; MainActivity opens the same screen with
            // true.
            Intent(this, LanguageActivity::class.java).putExtra("opened_by_user", false)
        }
        startActivity(next)
        finish()
    }
}
