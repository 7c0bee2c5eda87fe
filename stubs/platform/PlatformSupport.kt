// Stand-in for kotlin.internal.PlatformImplementations (internal to kotlin-stdlib, so not
// reachable), the base that compat/SuppressingStrategy extends: its fallback does nothing.
package platform

open class PlatformSupport {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
    }
}
