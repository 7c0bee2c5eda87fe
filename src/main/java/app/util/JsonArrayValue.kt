/*
 * Holds a JSONArray as a JsonValue whose asString returns its JSON text.
 */
package app.util

import org.json.JSONArray

class JsonArrayValue(val value: JSONArray) : JsonValue(false) {
    override fun asString() = value.toString()
}
