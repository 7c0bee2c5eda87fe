/*
 * Module-internal JsonValue holding a JSONObject and returning its JSON text.
 */
package app.util

import org.json.JSONObject

internal class JsonObjectValue(val value: JSONObject) : JsonValue(false) {
    override fun asString() = value.toString()
}
