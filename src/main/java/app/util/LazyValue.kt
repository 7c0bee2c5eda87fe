/*
 * Runs init on the first get, then returns the cached result through Kotlin's lazy.
 */
package app.util

import provider.ValueGetter

class LazyValue<T>(init: () -> T) : ValueGetter<T> {
    private val lazyValue = lazy(init)

    override fun get() = lazyValue.value
}
