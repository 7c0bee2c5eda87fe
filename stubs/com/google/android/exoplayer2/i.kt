// Stand-in for the obfuscated player class whose field f is the player handed to listeners
// (common/CallbackAdapter); the real field is not reachable from outside the library.
package com.google.android.exoplayer2

open class i(@JvmField val f: Player)
