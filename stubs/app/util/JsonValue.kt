// Stand-in for the JSON value base class of an unidentified library whose code was folded into
// app/util (JsonArrayValue, JsonObjectValue); only the members those files use.
package app.util

abstract class JsonValue(val flag: Boolean) {
    abstract fun asString(): String
}
