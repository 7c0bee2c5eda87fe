/*
 * Switches the browser screen between editing and browsing as the address field gains or loses
 * focus.
 */
package app.browser.ui

import android.view.View
import app.media.util.hideView
import app.media.util.showView
import com.jalleria.videophoto.ui.browser.BrowserActivity

class FocusChangeListener(val activity: BrowserActivity): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Focus hides the web view and menu item and shows home page and cancel; losing focus
        // reverses this and also hides the clear icon, skipping a null menu item.
        if (hasFocus) {
            activity.scvWeb.hideView()
            activity.menuItem?.isVisible = false
            activity.cstHomePage.showView()
            activity.btnCancel.showView()
        } else {
            activity.menuItem?.isVisible = true
            activity.scvWeb.showView()
            activity.cstHomePage.hideView()
            activity.imgClear.hideView()
            activity.btnCancel.hideView()
        }
    }
}
