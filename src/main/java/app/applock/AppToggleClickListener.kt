/*
 * Handles a tap on an app row's action text. It always passes the row's app to the adapter's
 * toggle action. If the guide animation is visible on that row, it then stops and hides the
 * animation and persists that the guide was shown.
 */
package app.applock

import android.view.View
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.BaseModel
import com.jalleria.videophoto.data.model.InstalledAppModel
import app.media.util.hideView
import helpers.PreferenceStore

class AppToggleClickListener(
    val adapter: InstalledAppsAdapter,
    val app: InstalledAppModel,
    val holder: InstalledAppsAdapter.AppViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.onToggle.invoke(app)
        val lottie = holder.lottie
        // Only a visible animation marks the guide as seen, so taps on other rows don't rewrite
        // the settings.
        if (lottie.getVisibility() == View.VISIBLE) {
            lottie.cancelAnimation()
            lottie.pauseAnimation()
            lottie.hideView()
            // Remember that the guide was seen and persist the settings.
            MyApplication.getInstance().appSettingsModel.didShowAppLockGuide = true
            val model: BaseModel = MyApplication.getInstance().appSettingsModel
            adapter.context?.let {
                val preferences = MyApplication.getInstance().preferences
                PreferenceStore.save("app_settings_model", model.toJson(), preferences)
            }
        }
    }
}
