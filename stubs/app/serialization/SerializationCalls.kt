// The call forms app/serialization/CamcorderProfileProvider.kt uses for kotlinx.serialization's
// public members (serialName, json, decodeJsonElement, serializersModule, content, getPolymorphic).
package app.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.modules.SerializersModule

internal fun SerialDescriptor.serialName(): String = serialName

internal fun JsonDecoder.json(): Json = json

internal fun JsonDecoder.readElement(): JsonElement = decodeJsonElement()

internal fun JsonDecoder.module(): SerializersModule = serializersModule

internal fun JsonPrimitive.content(): String = content

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class)
internal fun SerializersModule.findPolymorphicDeserializer(baseClass: KClass<*>, serialName: String?): DeserializationStrategy<*>? =
    getPolymorphic(baseClass as KClass<Any>, serialName)
