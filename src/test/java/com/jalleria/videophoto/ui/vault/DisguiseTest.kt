/*
 * Checks that picking a disguise in the main screen's dialog switches which launcher entry is
 * enabled and saves the choice. The test opens the dialog, picks the second item and confirms. It
 * then reads the result in the in-memory settings, in the settings JSON in preferences parsed back
 * with Gson, and in the enabled state of two launcher components, and finally checks the
 * confirmation toast.
 */
package com.jalleria.videophoto.ui.vault

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.ui.disguise.DisguiseZero
import com.jalleria.videophoto.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DisguiseTest {
    @Before
    fun setUp() {
        startHost()
        // grantStorage comes from FolderTabTest in the same package.
        grantStorage()
    }

    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun pickedDisguiseBecomesTheLauncherEntryAndIsSaved() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btnDisguise)
        val dialog = ShadowDialog.getLatestDialog()
        // measure(0, 0) passes an unspecified spec, and the layout gives the list a 1000 by 200
        // box so its rows get view holders.
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_list).apply { measure(0, 0); layout(0, 0, 1000, 200) }
        // Position 1 is expected to be the calculator disguise.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialog.findViewById<TextView>(R.id.txt_dialog_ok).performClick()
        // Lets work posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val calculator = "com.jalleria.videophoto.ui.disguise.DisguiseCalculator"
        assertEquals(calculator, MyApplication.instance.appSettingsModel.disguiseName)
        assertEquals(calculator, MyApplication.instance.preferences.getString("app_settings_model", "")!!.let {
            com.google.gson.Gson().fromJson(it, com.jalleria.videophoto.data.model.AppSettingsModel::class.java).disguiseName
        })
        val pm = main.packageManager
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ComponentName(main, calculator)))
        // The previous launcher entry, DisguiseZero, is disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ComponentName(main, DisguiseZero::class.java)))
        assertEquals(main.getString(R.string.message_disguise_changed), ShadowToast.getTextOfLatestToast())
    }
}
