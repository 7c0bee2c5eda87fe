/*
 * When invoked, ends onboarding in a fixed order: it starts the database restore with an
 * OpenLoginAction as its callback, records onboarding as completed, then finishes the current
 * activity.
 */
package onboarding

import app.media.util.restoreDatabase
import base.BaseActivity
import dialog.actions.ActivityHelper

/**
 * Runs when the storage permission dialog is answered with a grant: restores the backup, opens the
 * login screen, marks onboarding done and closes the screen.
 */
class FinishOnboardingAction(private val activity: BaseActivity<*, *>) : () -> Unit {
    override fun invoke() {
        activity.restoreDatabase(OpenLoginAction(activity))
        ActivityHelper.completeOnboarding()
        activity.finish()
    }
}
