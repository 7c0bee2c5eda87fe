// Stand-in for an unidentified ExoPlayer class built from its Builder (obfuscated l_2 / l_2.a_2),
// as app/player/variant/VariantAdapter builds it.
package com.google.android.exoplayer2

class l_2(val builder: a_2) {
    class a_2
}
