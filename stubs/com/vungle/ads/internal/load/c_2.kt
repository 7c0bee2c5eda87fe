// Stand-in for an internal ad loader of the Vungle SDK (no registry serves it), with only the
// static call app/util/RunnableAdapter makes. It does nothing.
package com.vungle.ads.internal.load

open class c_2 {
    companion object {
        @JvmStatic
        fun a(loader: c_2) {
        }
    }
}
