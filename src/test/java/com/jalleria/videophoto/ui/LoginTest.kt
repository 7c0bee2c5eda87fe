package com.jalleria.videophoto.ui

import android.view.View
import android.widget.TextView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.type
import com.jalleria.videophoto.ui.main.MainActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import com.jalleria.videophoto.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.AuthModel
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf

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
}
