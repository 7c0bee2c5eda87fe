/*
 * Holds tag values keyed by class; EMPTY wraps an empty map.
 */
package app.request

data class Tags(private val tags: Map<Class<*>, Any>) {

    companion object {
        val EMPTY = Tags(emptyMap())
    }
}
