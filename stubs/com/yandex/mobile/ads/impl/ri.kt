// Stand-ins for the ExoPlayer copy shaded in the Yandex Mobile Ads SDK (no registry serves it):
// the bundleable type ri and its creator, the static fromBundle helpers fp0.h_2.b and sm.b, and
// the extractor constructor supplier ov, as app/bridge/RangeValidator calls them.
package com.yandex.mobile.ads.impl

import android.os.Bundle
import java.lang.reflect.Constructor

interface ri {
    interface a_2 {
        fun fromBundle_2(bundle: Bundle): ri
    }
}

object sm {
    @JvmStatic
    fun b(bundle: Bundle): ri = object : ri {}
}

class fp0 {
    object h_2 {
        @JvmStatic
        fun b(bundle: Bundle): ri = object : ri {}
    }
}

open class ov {
    interface a_2 {
        interface a_3 {
            fun a(): Constructor<*>
        }
    }

    companion object {
        @JvmStatic
        fun d(): Constructor<*> = ov::class.java.getDeclaredConstructor()
    }
}
