/*
 * Starts navigation to the typed address when the keyboard's Go action fires.
 */
package app.browser.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.jalleria.videophoto.ui.browser.BrowserActivity

class EditorActionListener(val activity: BrowserActivity): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.navigateToInput()
            // True marks Go as consumed; false for other actions leaves them to the default editor
            // handling.
            return true
        }
        return false
    }
}
