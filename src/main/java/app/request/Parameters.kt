/*
 * Wraps a read-only map of string keys to cache entries, each holding a value and an optional
 * memory cache key, and iterates it as key/entry pairs. The builder copies the entries into its
 * own map.
 */
package app.request

data class Parameters(private val entries: Map<String, CacheEntry> = emptyMap()) : Iterable<Pair<String, Parameters.CacheEntry>> {

    class Builder internal constructor(parameters: Parameters) {

        /**
         * The entries are copied into a LinkedHashMap, so builder edits never reach the source
         * Parameters and insertion order is kept.
         */
        private val map: LinkedHashMap<String, CacheEntry> = LinkedHashMap(parameters.entries)

    }

    data class CacheEntry(private val value: Any?, private val memoryCacheKey: String?) {
        override fun toString(): String = "Entry(value=$value, memoryCacheKey=$memoryCacheKey)"
    }


    companion object {
        /** An empty [Parameters] instance. */
        val EMPTY = Parameters()
    }

    fun findEntry(key: String) {
        val entry = entries[key]

    }

    override fun iterator(): Iterator<Pair<String, CacheEntry>> {
        // Each call builds a fresh list of pairs, so iterating sees a snapshot of the entries.
        return entries.map { it.key to it.value }.iterator()
    }
}
