// Stand-ins for the AppLovin-shaded ExoPlayer subtitle decoder (d_2) and its output buffer (k_2),
// with only the call com/applovin/exoplayer2/i/o_2 makes.
package com.applovin.exoplayer2.i

open class k_2 : com.applovin.exoplayer2.c.i()

open class d_2 {
    open fun a(buffer: k_2) {
    }
}
