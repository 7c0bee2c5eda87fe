// Stand-in for the ID3 frame predicate of the AppLovin-shaded ExoPlayer (see
// com/applovin/exoplayer2/g_2.kt); c() is Id3Decoder.NO_FRAMES_PREDICATE of the served ExoPlayer.
package com.applovin.exoplayer2.g.e

import com.google.android.exoplayer2.metadata.id3.Id3Decoder

class g_2 {
    interface a_2 {
        fun evaluate(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
    }

    companion object {
        @JvmStatic
        fun c(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
            Id3Decoder.NO_FRAMES_PREDICATE.evaluate(version, id0, id1, id2, id3)
    }
}
