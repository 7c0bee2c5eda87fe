// Stand-ins for the ExoPlayer copy shaded in the AppLovin SDK (no registry serves it): the
// bundleable g_2 and its creator, the static fromBundle helper ax.c, and the ID3 frame predicate
// g.e.g_2.a_2 with its static predicate c, as app/filter/PredicateHolder uses them.
package com.applovin.exoplayer2

import android.os.Bundle

interface g_2 {
    interface a_2 {
        fun fromBundle_3(bundle: Bundle): g_2
    }
}

object ax {
    @JvmStatic
    fun c(bundle: Bundle): g_2 = object : g_2 {}
}
