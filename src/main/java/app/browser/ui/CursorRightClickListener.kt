/*
 * Mode picks the payload's type on each click: 0 means the browser activity, whose address cursor
 * moves right; any other mode passes payload and view to t0_2.c. Example: for text "abc", a cursor
 * at 3 stays put and a cursor at 1 moves to 2.
 */
package app.browser.ui

import android.view.View
import com.jalleria.videophoto.ui.browser.BrowserActivity
import com.yandex.mobile.ads.impl.t0_2

class CursorRightClickListener(val payload: Any, val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> (payload as BrowserActivity).apply {
                // Moves the cursor one character right, stopping at the text end so setSelection
                // never gets an out-of-range index.
                if (txtAddress.selectionStart < txtAddress.length()) {
                    txtAddress.setSelection(txtAddress.selectionStart + 1)
                }
            }

            else -> t0_2.c(payload as t0_2, view)
        }

    }
}
