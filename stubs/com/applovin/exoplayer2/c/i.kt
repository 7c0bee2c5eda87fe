// Stand-in for the decoder output buffer of the ExoPlayer copy shaded in the AppLovin SDK (no
// registry serves it) and its owner interface a_2, as com/applovin/exoplayer2/i/o_2 uses them.
package com.applovin.exoplayer2.c

open class i {
    interface a_2 {
        fun releaseOutputBuffer(buffer: i)
    }
}
