/*
 * Robolectric tests of LoginActivity: creating a password, entering it at a later start, a
 * mismatched confirmation, restoring a broken database, recovery by email and photographing a
 * wrong entry. Each test starts the host first and forgets the database afterwards. The helpers
 * fill the password field and confirm (enter), wait for the next started activity (next) and run a
 * whole first launch (createPassword). The title text tells which state the screen is in (create,
 * confirm or enter), so the tests wait on it before typing.
 */
package com.jalleria.videophoto.ui

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.StandInCaptureSession
import com.jalleria.videophoto.StandInSurfaceImage
import com.jalleria.videophoto.StandInSurfaceView
import com.jalleria.videophoto.addStandInFrontCamera
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.type
import com.jalleria.videophoto.ui.intruder.IntruderActivity
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import com.jalleria.videophoto.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.AuthModel
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.jalleria.videophoto.ui.disguise.DisguiseZero
import com.jalleria.videophoto.ui.security.email.EmailResetActivity
import constants.UrlConstants
import dialog.actions.ActivityHelper
import java.time.Duration
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = startHost()

    @After
    fun tearDown() = forgetDatabase()

    /**
     * One call is one entry: the text goes into txtPassword, then confirm is clicked.
     */
    private fun enter(activity: LoginActivity, password: String) {
        activity.type(R.id.txtPassword, password)
        activity.click(R.id.btnPasswordConfirm)
    }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so the value must be kept on
     * the same call that finds it. waitFor repeats the check because navigation follows
     * asynchronous database work.
     */
    private fun next(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** A first launch: the password typed twice opens the main screen (and makes a backup). */
    private fun createPassword(password: String): Intent {
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(first) == first.getString(R.string.password_create) }
        enter(first, password)
        enter(first, password)
        return next(first)
    }

    /**
     * The title label shows the screen's current state.
     */
    private fun title(activity: LoginActivity) = activity.findViewById<TextView>(R.id.lblPasswordTitle).text.toString()

    @Test
    fun newPasswordTypedTwiceIsSavedAndOpensMain() {
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(first) == first.getString(R.string.password_create) }
        enter(first, "1234")
        // After the first entry the screen asks for the same password again.
        assertEquals(first.getString(R.string.password_confirm), title(first))
        enter(first, "1234")
        waitFor { shadowOf(first).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals("1234", MyApplication.getInstance().authModel.password)
    }

    @Test
    fun laterStartRefusesAWrongPasswordAndOpensMainWithTheRightOne() {
        // A user stored beforehand with 1234 makes the screen open in enter mode instead of create
        // mode.
        DBInteractor(RuntimeEnvironment.getApplication()).createUser(AuthModel().apply { password = "1234" })
            .subscribeOn(Schedulers.io()).blockingGet()
        val second = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(second) == second.getString(R.string.password_enter) }
        enter(second, "9999")
        val error = second.findViewById<TextView>(R.id.lblPasswordError)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(second.getString(R.string.password_wrong), error.text.toString())
        // A wrong password shows the error and starts nothing.
        assertNull(shadowOf(second).nextStartedActivity)
        enter(second, "1234")
        waitFor { shadowOf(second).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun differentSecondEntryStartsTheNewPasswordOver() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(activity) == activity.getString(R.string.password_create) }
        enter(activity, "1234")
        enter(activity, "4321")
        // A second entry that differs sends the screen back to create mode with the error shown,
        // and nothing is started.
        assertEquals(activity.getString(R.string.password_create), title(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lblPasswordError).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun afterBackOnMainTheLauncherAndTheRightPasswordOpenMainAgain() {
        // With onboarding marked complete, DisguiseZero goes to LoginActivity instead of
        // LanguageActivity.
        ActivityHelper.completeOnboarding()
        // Main is built from the intent that createPassword returns and is then left with back.
        Robolectric.buildActivity(MainActivity::class.java, createPassword("1234")).setup().get().onBackPressed()
        val launcher = Robolectric.buildActivity(DisguiseZero::class.java).setup().get()
        // The launcher's started intent is used to open the login screen, as a real launch would.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next(launcher)).setup().get()
        waitFor { title(login) == login.getString(R.string.password_enter) }
        enter(login, "1234")
        assertEquals(MainActivity::class.java.name, next(login).component?.className)
    }

    @Test
    fun backupButtonRestoresABrokenDatabaseAndTheOldPasswordOpensMain() {
        createPassword("1234")
        // A later process finds a database file of a newer schema version, which Room cannot open.
        MyApplication.getInstance().authModel.logOut()
        forgetDatabase()
        val app = RuntimeEnvironment.getApplication()
        // Puts an empty SQLite file in place of the database, with its version set to 99. use
        // closes it, so the file is written and released before the activity opens it.
        app.deleteDatabase(UrlConstants.databaseName)
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(UrlConstants.databaseName), null).use { it.version = 99 }
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Failing to open the database shows a dialog; its OK button starts the restore from the
        // backup written by createPassword.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_dialog_ok).performClick()
        // The screen is recreated on the restored database.
        waitFor { title(controller.get()) == app.getString(R.string.password_enter) }
        val login = controller.get()
        // The password from before the restore still opens main.
        enter(login, "1234")
        assertEquals(MainActivity::class.java.name, next(login).component?.className)
    }

    @Test
    fun forgottenPasswordIsReplacedAfterTheRecoveryEmail() {
        // The email is stored in mixed case; later the lower-case address is accepted, so the
        // comparison ignores letter case.
        DBInteractor(RuntimeEnvironment.getApplication()).createUser(AuthModel().apply { password = "1234"; email = "Me@Mail.com" })
            .subscribeOn(Schedulers.io()).blockingGet()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        waitFor { login.findViewById<View>(R.id.lblForgotPassword).visibility == View.VISIBLE }
        login.click(R.id.lblForgotPassword)
        val reset = Robolectric.buildActivity(EmailResetActivity::class.java, next(login)).setup().get()
        // An address that does not match shows lblAnswerError and does not go on.
        reset.type(R.id.etEmail, "other@mail.com")
        reset.click(R.id.btnConfirm)
        assertEquals(View.VISIBLE, reset.findViewById<View>(R.id.lblAnswerError).visibility)
        reset.type(R.id.etEmail, "me@mail.com")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // the throttled button takes a second click after 300 ms
        reset.click(R.id.btnConfirm)
        // CLEAR_TOP with SINGLE_TOP: the login screen under the reset screen receives the intent.
        controller.newIntent(next(reset))
        // Once the login screen receives the intent, it is back in create mode, so a new password
        // can be chosen.
        waitFor { title(login) == login.getString(R.string.password_create) }
        enter(login, "5678")
        enter(login, "5678")
        assertEquals(MainActivity::class.java.name, next(login).component?.className)
        // A fresh login screen now asks for the password and refuses the old 1234, so 5678
        // replaced it.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(again) == again.getString(R.string.password_enter) }
        enter(again, "1234")
        waitFor { again.findViewById<View>(R.id.lblPasswordError).visibility == View.VISIBLE }
    }

    @Test
    @Config(shadows = [StandInCaptureSession::class, StandInSurfaceImage::class, StandInSurfaceView::class])
    fun wrongPasswordAtALaterStartPhotographsTheIntruder() {
        val app = RuntimeEnvironment.getApplication()
        // The camera permission and a front camera are in place, so a wrong entry can take a
        // photo.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        addStandInFrontCamera()
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(first) == first.getString(R.string.password_create) }
        enter(first, "1234")
        enter(first, "1234")
        waitFor { shadowOf(first).nextStartedActivity != null }

        // The password saved just before makes this second screen open in enter mode.
        val later = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(later) == later.getString(R.string.password_enter) }
        enter(later, "9999")
        // A lambda, so each call queries again and waitFor sees rows added after the wrong entry.
        val intruders = { DBInteractor(app).getIntruders().subscribeOn(Schedulers.io()).blockingGet() }
        waitFor { intruders().isNotEmpty() }
        // single() also checks that exactly one intruder was recorded for the one wrong entry,
        // together with the password that was tried.
        val intruder = intruders().single()
        assertEquals("9999", intruder.password)
        // The intruder's name is the file name of its photo in INTRUDER_FOLDER.
        val photo = File(UrlConstants.INTRUDER_FOLDER, intruder.name).readBytes()
        assertEquals(listOf(0xFF, 0xD8), photo.take(2).map { it.toInt() and 0xFF }) // a JPEG
        assertTrue(MyApplication.getInstance().appSettingsModel.hasNewIntruder)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btnIntruders)
        // The intruder screen opened from main lists the one new record.
        val screen = Robolectric.buildActivity(IntruderActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcl_intruders)
        waitFor { list.adapter?.itemCount == 1 }
    }
}
