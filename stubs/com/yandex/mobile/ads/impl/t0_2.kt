// Stand-in for a Yandex Mobile Ads view controller (served by no registry) with the two static
// click handlers that app/browser/ui/CursorLeftClickListener and CursorRightClickListener
// call in their other mode. They do nothing here.
package com.yandex.mobile.ads.impl

import android.view.View

class t0_2 {
    companion object {
        @JvmStatic
        fun c(controller: t0_2, view: View) {}

        @JvmStatic
        fun d(controller: t0_2, view: View) {}
    }
}
