/*
 * Mode picks the payload's type on each click: 0 means the browser activity, whose address cursor
 * moves left; any other mode passes payload and view to t0_2.d. A payload not matching its mode
 * throws ClassCastException on click.
 */
package app.browser.ui

import android.view.View
import com.jalleria.videophoto.ui.browser.BrowserActivity
import com.yandex.mobile.ads.impl.t0_2

class CursorLeftClickListener(val payload: Any, val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> (payload as BrowserActivity).apply {
                // Moves the cursor one character left; at position zero nothing moves, so the
                // index never goes negative.
                if (txtAddress.selectionEnd > 0) {
                    txtAddress.setSelection(txtAddress.selectionEnd - 1)
                }
            }

            else -> t0_2.d(payload as t0_2, view)
        }
    }
}
