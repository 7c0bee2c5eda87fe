/*
 * Handles a returned activity result: only on RESULT_OK with a "web_address" extra does it fill
 * the browser's address field and start navigation.
 */
package app.browser.ui

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.jalleria.videophoto.ui.browser.BrowserActivity

class ActivityResultHandler(val activity: BrowserActivity): ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val extras = result.data?.extras
            // A null extras bundle or a missing key leaves the field and page unchanged.
            if (extras != null && extras.containsKey("web_address")) {
                val address = extras.getString("web_address")
                activity.txtAddress.setText(address)
                activity.navigateToInput()
            }
        }
    }
}
