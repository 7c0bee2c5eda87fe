/*
 * Drives the security screens for the question, the email and the reset, and checks what ends up
 * stored for the signed-in user. setUp creates a user with the password "1234" and copies its row
 * id and password into the application's authModel, so the screens write to that row. saved reads
 * the row back by logging in with the same password. openFromMain taps an entry on the main screen
 * and builds the started activity from its intent, while confirmDialog presses ok on the most
 * recent dialog. later idles the main looper past the buttons' throttle, so a second click on the
 * same screen counts.
 */
package com.jalleria.videophoto.ui

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.type
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.ui.security.email.EmailActivity
import com.jalleria.videophoto.ui.security.email.EmailResetActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import com.jalleria.videophoto.ui.security.question.QuestionActivity
import com.jalleria.videophoto.waitFor
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    /**
     * A getter, so every use builds a new DBInteractor on the current application.
     */
    private val db get() = DBInteractor(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        startHost()
        // All-files access granted, so the question is saved without asking.
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // blockingGet returns the new row's id, which the screens then find through authModel.
        val id = db.createUser(AuthModel().apply { password = "1234" }).subscribeOn(Schedulers.io()).blockingGet()
        MyApplication.getInstance().authModel.apply { rowId = id; password = "1234" }
    }

    @After
    fun tearDown() = forgetDatabase()

    /**
     * Finds the user by the password set in setUp; every stored value is read back this way.
     */
    private fun saved() = db.login("1234").subscribeOn(Schedulers.io()).blockingGet()

    private fun <T : Activity> openFromMain(entry: Int, screen: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(entry)
        val intent = shadowOf(main).nextStartedActivity
        // Checks that the main-screen entry opened the expected screen before building it from
        // that intent, so its extras reach it.
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
    }

    // Throttled buttons take a second click only after 300 ms.
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun questionFromTheListIsSavedWithItsAnswerLowercased() {
        // With the spinner left on its first entry, the stored question is the first string of
        // array_questions, and the answer typed in txtCustomQuestion is stored lowercased, so
        // "Rex" becomes "rex".
        val screen = openFromMain(R.id.btnQuestion, QuestionActivity::class.java)
        screen.type(R.id.txtCustomQuestion, "Rex")
        screen.click(R.id.btnConfirm)
        confirmDialog()
        waitFor { screen.isFinishing }
        val user = saved()
        assertEquals(screen.resources.getStringArray(R.array.array_questions)[0], user.securityQuestion)
        assertEquals("rex", user.securityAnswer)
    }

    @Test
    fun typedQuestionIsSavedWhenTheLastEntryIsPicked() {
        val screen = openFromMain(R.id.btnQuestion, QuestionActivity::class.java)
        val spinner = screen.findViewById<Spinner>(R.id.spinnerQuestion)
        // Picking the last spinner entry makes the typed txtQuestion the question, stored trimmed:
        // " Favourite band? " becomes "Favourite band?".
        spinner.setSelection(spinner.adapter.count - 1)
        screen.type(R.id.txtQuestion, " Favourite band? ")
        screen.type(R.id.txtCustomQuestion, "Queen")
        screen.click(R.id.btnConfirm)
        confirmDialog()
        waitFor { screen.isFinishing }
        assertEquals("Favourite band?", saved().securityQuestion)
        assertEquals("queen", saved().securityAnswer)
    }

    @Test
    fun emptyFieldsShowTheirToastsAndNoDialog() {
        val question = openFromMain(R.id.btnQuestion, QuestionActivity::class.java)
        // With nothing entered, the missing answer is reported first.
        question.click(R.id.btnConfirm)
        assertEquals(question.getString(R.string.security_questions_missing_answer_message), toast())
        val spinner = question.findViewById<Spinner>(R.id.spinnerQuestion)
        spinner.setSelection(spinner.adapter.count - 1)
        question.type(R.id.txtCustomQuestion, "Queen")
        // A second tap on the same button within the throttle would be ignored.
        later()
        question.click(R.id.btnConfirm)
        // With the last entry picked and an answer given but no question typed, the toast reports
        // the missing question instead.
        assertEquals(question.getString(R.string.security_questions_missing_question_message), toast())
        val email = openFromMain(R.id.btnEmail, EmailActivity::class.java)
        email.type(R.id.etEmail, "   ")
        email.click(R.id.btnConfirm)
        assertEquals(email.getString(R.string.email_empty), toast())
        // None of the refusals opened a dialog, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun skipGoesToMainAndBackOutOfAnUnopenedFlowLogsOut() {
        // This screen is opened directly rather than from the main screen.
        val screen = Robolectric.buildActivity(QuestionActivity::class.java).setup().get()
        shadowOf(screen).clickMenuItem(R.id.btnSkip)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
        // A second question screen, opened the same way, logs out when back is pressed:
        // authModel's rowId becomes null.
        Robolectric.buildActivity(QuestionActivity::class.java).setup().get().onBackPressed()
        assertNull(MyApplication.getInstance().authModel.rowId)
    }

    @Test
    fun emailIsSavedAfterTheConfirmDialogAndShownAsCurrent() {
        val screen = openFromMain(R.id.btnEmail, EmailActivity::class.java)
        // No email is stored yet, so the current-email row is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llCurrentEmail).visibility)
        screen.type(R.id.etEmail, " Me@Mail.com ")
        screen.click(R.id.btnConfirm)
        confirmDialog()
        waitFor { screen.isFinishing }
        // The email is stored trimmed but keeps its case, unlike the question's answer.
        assertEquals("Me@Mail.com", saved().email)
        val again = openFromMain(R.id.btnEmail, EmailActivity::class.java)
        // Reopening the screen from the main screen shows the stored email as the current one.
        assertEquals("Me@Mail.com", again.findViewById<TextView>(R.id.lblCurrentEmail).text.toString())
    }

    @Test
    fun resetOpensLoginForTheRightEmailOnly() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EmailResetActivity::class.java)
            .putExtra("auth_model", AuthModel().apply { email = "Me@Mail.com" })
        val screen = Robolectric.buildActivity(EmailResetActivity::class.java, intent).setup().get()
        screen.type(R.id.etEmail, "other@mail.com")
        screen.click(R.id.btnConfirm)
        // A different email shows the error label and starts no screen.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lblAnswerError).visibility)
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.type(R.id.etEmail, " me@mail.com ")
        later()
        screen.click(R.id.btnConfirm)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // Login opens with opened_by_user set, and the reset screen finishes.
        assertTrue(next.getBooleanExtra("opened_by_user", false))
        assertTrue(screen.isFinishing)
    }
}
