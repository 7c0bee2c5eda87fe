package com.jalleria.videophoto.ui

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
import org.robolectric.annotation.Config
import constants.UrlConstants
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() = startHost()

    @After
    fun tearDown() = forgetDatabase()

    private fun enter(activity: LoginActivity, password: String) {
        activity.type(R.id.txtPassword, password)
        activity.click(R.id.btnPasswordConfirm)
    }

    private fun title(activity: LoginActivity) = activity.findViewById<TextView>(R.id.lblPasswordTitle).text.toString()

    @Test
    fun newPasswordTypedTwiceIsSavedAndOpensMain() {
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(first) == first.getString(R.string.password_create) }
        enter(first, "1234")
        assertEquals(first.getString(R.string.password_confirm), title(first))
        enter(first, "1234")
        waitFor { shadowOf(first).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals("1234", MyApplication.getInstance().authModel.password)
    }

    @Test
    fun laterStartRefusesAWrongPasswordAndOpensMainWithTheRightOne() {
        DBInteractor(RuntimeEnvironment.getApplication()).createUser(AuthModel().apply { password = "1234" })
            .subscribeOn(Schedulers.io()).blockingGet()
        val second = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(second) == second.getString(R.string.password_enter) }
        enter(second, "9999")
        val error = second.findViewById<TextView>(R.id.lblPasswordError)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(second.getString(R.string.password_wrong), error.text.toString())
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
        assertEquals(activity.getString(R.string.password_create), title(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lblPasswordError).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    @Config(shadows = [StandInCaptureSession::class, StandInSurfaceImage::class, StandInSurfaceView::class])
    fun wrongPasswordAtALaterStartPhotographsTheIntruder() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        addStandInFrontCamera()
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(first) == first.getString(R.string.password_create) }
        enter(first, "1234")
        enter(first, "1234")
        waitFor { shadowOf(first).nextStartedActivity != null }

        val later = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { title(later) == later.getString(R.string.password_enter) }
        enter(later, "9999")
        val intruders = { DBInteractor(app).getIntruders().subscribeOn(Schedulers.io()).blockingGet() }
        waitFor { intruders().isNotEmpty() }
        val intruder = intruders().single()
        assertEquals("9999", intruder.password)
        val photo = File(UrlConstants.INTRUDER_FOLDER, intruder.name).readBytes()
        assertEquals(listOf(0xFF, 0xD8), photo.take(2).map { it.toInt() and 0xFF }) // a JPEG
        assertTrue(MyApplication.getInstance().appSettingsModel.hasNewIntruder)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btnIntruders)
        val screen = Robolectric.buildActivity(IntruderActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcl_intruders)
        waitFor { list.adapter?.itemCount == 1 }
    }
}
