// Stand-in for the value provider interface (a Provider<T> with get()) that app/util/LazyValue
// implements.
package provider

interface ValueGetter<T> {
    fun get(): T
}
