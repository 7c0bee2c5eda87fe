// Stand-in for an unidentified mapper interface (common/CallbackAdapter).
package functions

interface ValueMapper<A, B> {
    fun map(t: A): B
}
