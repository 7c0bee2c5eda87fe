// Stand-ins for two Yandex Mobile Ads internals (no registry serves the SDK's sources): the
// callback interface a30 and the static g30.z, as common/CallbackAdapter calls them. Role unknown.
package com.yandex.mobile.ads.impl

interface a30 {
    fun a(i: Int)
}

open class g30 {
    companion object {
        @JvmStatic
        fun z(target: g30, i: Int) {
        }
    }
}
