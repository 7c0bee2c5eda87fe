// Stand-in for the ID3 frame predicate of the AppLovin-shaded ExoPlayer (see
// com/applovin/exoplayer2/g_2.kt); c() accepts every frame.
package com.applovin.exoplayer2.g.e

class g_2 {
    interface a_2 {
        fun evaluate(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
    }

    companion object {
        @JvmStatic
        fun c(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean = true
    }
}
