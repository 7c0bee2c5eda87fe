// Stand-in for kotlinx.serialization.json's internal JsonTreeDecoder(json, value,
// polymorphicDiscriminator, polymorphicDescriptor): a public tree decoder over the object without
// its discriminator key.
package decoding

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
class JsonTreeDecoder private constructor(decoder: JsonDecoder) : JsonDecoder by decoder {
    constructor(json: Json, value: JsonObject, discriminator: String, descriptor: SerialDescriptor) :
        this(treeDecoder(json, JsonObject(value - discriminator), descriptor))
}

private fun treeDecoder(json: Json, value: JsonObject, descriptor: SerialDescriptor): JsonDecoder =
    json.decodeFromJsonElement(object : DeserializationStrategy<JsonDecoder> {
        override val descriptor: SerialDescriptor = descriptor
        override fun deserialize(decoder: Decoder): JsonDecoder = decoder as JsonDecoder
    }, value)
