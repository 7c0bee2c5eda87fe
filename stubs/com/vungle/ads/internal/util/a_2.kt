// Stand-in for an internal generic class of the Vungle SDK (no registry serves it), with only the
// static call common/RunnableDispatcher makes. It does nothing.
package com.vungle.ads.internal.util

open class a_2<T> {
    companion object {
        @JvmStatic
        fun a(target: a_2<*>) {
        }
    }
}
