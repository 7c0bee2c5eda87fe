// The names app/serialization/CamcorderProfileProvider.kt gives kotlinx.serialization.json's
// public types, and a stand-in for its private JsonElement.error (illegalElementType).
package json

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

typealias JsonFormat = kotlinx.serialization.json.Json
typealias JsonDecoder = kotlinx.serialization.json.JsonDecoder
typealias JsonObject = kotlinx.serialization.json.JsonObject
typealias JsonPrimitive = kotlinx.serialization.json.JsonPrimitive
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
typealias JsonClassDiscriminator = kotlinx.serialization.json.JsonClassDiscriminator

fun illegalElementType(element: JsonElement, type: String): Nothing =
    throw SerializationException("Element ${element::class} is not a $type")
