// Stand-in for kotlinx.serialization.json's private JsonElement.error (illegalElementType), as
// app/serialization/CamcorderProfileProvider.kt calls it.
package json

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

/**
 * Throws SerializationException, where kotlinx.serialization's own helper throws
 * IllegalArgumentException with the same message.
 */
fun illegalElementType(element: JsonElement, type: String): Nothing =
    throw SerializationException("Element ${element::class} is not a $type")
