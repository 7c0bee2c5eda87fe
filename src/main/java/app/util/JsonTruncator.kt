/*
 * Copies JSON trees with nested objects and arrays cut off past a given depth, and holds small
 * helpers: a bit length for sized numbers, splitting a file path into its root and its segments,
 * and merging repeated values into a list. truncateObject and truncateArray call each other and
 * pass maxDepth down, one smaller per level. toPathParts relies on rootLength to find where the
 * root ends before it splits the rest.
 */
package app.util

import files.PathParts
import numbers.SizedNumber
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object JsonTruncator {
    fun requireNotNullArg(value: Any?, message: String) {
        if (value == null) {
            throw IllegalArgumentException(message)
        }
    }

    // Nested containers deeper than maxDepth are replaced by "..."; a negative depth never truncates.
    fun truncateObject(obj: JSONObject, maxDepth: Int): JSONObject {
        // A new JSONObject is built, so obj itself is left unchanged. Example with maxDepth 1:
        // {"a":{"b":{"c":1}}} keeps "a" as an object handled at depth 0, whose "b" becomes "...",
        // giving {"a":{"b":"..."}}. Scalars are put through as they are.
        val truncated = JSONObject()
        val keys = obj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            when (val value = obj.opt(key)) {
                is JSONObject -> truncated.put(
                    key,
                    if (maxDepth != 0) truncateObject(value, maxDepth - 1) else "..."
                )
                is JSONArray -> truncated.put(
                    key,
                    if (maxDepth != 0) truncateArray(value, maxDepth - 1) else "..."
                )

                else -> truncated.put(key, value)
            }
        }
        return truncated
    }

    fun truncateArray(array: JSONArray, maxDepth: Int): JSONArray {
        // Follows the same depth rule as truncateObject, element by element, and keeps the order
        // and count of elements.
        val truncated = JSONArray()
        for (i in 0 until array.length()) {
            when (val value = array.opt(i)) {
                is JSONObject -> truncated.put(
                    if (maxDepth != 0) truncateObject(value, maxDepth - 1) else "..."
                )
                is JSONArray -> truncated.put(
                    if (maxDepth != 0) truncateArray(value, maxDepth - 1) else "..."
                )

                else -> truncated.put(value)
            }
        }
        return truncated
    }

    fun bitLength(number: SizedNumber): Int {
        val value = number.value
        // When the number holds no value, the result is one more than its bitSize(); otherwise it
        // is the value's own bitLength().
        return if (value == null) number.bitSize() + 1 else value.bitLength()
    }

    // Length of the root part of a path: "/", "//server/share/", "C:\" or a bare drive "C:".
    fun rootLength(path: String): Int {
        val separatorChar = File.separatorChar
        // With '/' as the separator: "/usr" gives 1, "//srv/share/x" gives 12 (root
        // "//srv/share/"), "//srv/share" gives its full length 11, "C:/x" gives 3, "C:" gives 2
        // and "a/b" gives 0.
        val first = path.indexOf(separatorChar)
        if (first == 0) {
            if (path.length > 1 && path[1] == separatorChar) {
                val second = path.indexOf(separatorChar, 2)
                if (second >= 0) {
                    val third = path.indexOf(separatorChar, second + 1)
                    if (third >= 0) {
                        return third + 1
                    }
                    return path.length
                }
            }
            // A single leading separator, or a double one with no separator after the server name,
            // counts as a one-character root.
            return 1
        }
        if (first > 0 && path[first - 1] == ':') {
            return first + 1
        }
        if (first == -1 && path.endsWith(':')) {
            return path.length
        }
        return 0
    }

    // Keeps a single value as is and turns several values into a list.
    fun accumulate(current: Any?, value: Any?): Any? {
        // Example: accumulate(null, "a") is "a", and accumulate("a", "b") is a new list [a, b].
        // Calling accumulate on that list with "c" appends in place and returns the same list.
        var result = current
        if (result == null) {
            result = value
        } else if (result is ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            (result as ArrayList<Any?>).add(value)
        } else {
            val list = ArrayList<Any?>(4)
            list.add(result)
            list.add(value)
            result = list
        }
        return result
    }

    fun toPathParts(file: File): PathParts {
        val path = file.path
        // For "/usr/lib" the root is "/" and the segments are "usr" and "lib"; a path that is only
        // a root yields no segments.
        val rootEnd = rootLength(path)
        val root = path.substring(0, rootEnd)
        val subPath = path.substring(rootEnd)
        val segments: List<File> =
            if (subPath.isEmpty()) emptyList()
            else subPath.split(File.separatorChar).map { File(it) }
        return PathParts(segments, File(root))
    }
}
