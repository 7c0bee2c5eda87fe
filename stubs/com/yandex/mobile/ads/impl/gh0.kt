// Stand-ins for two internal classes of the Yandex Mobile Ads SDK (no registry serves it), with
// only the static calls common/RunnableDispatcher makes. They do nothing.
package com.yandex.mobile.ads.impl

open class gh0 {
    companion object {
        @JvmStatic
        fun e(target: gh0) {
        }
    }
}

open class wm0 {
    companion object {
        @JvmStatic
        fun e(target: wm0) {
        }
    }
}
