/*
 * Groups unrelated static helpers with two instance methods that pass camera ids and quality
 * levels straight to CamcorderProfile. The helpers cover reading a long from bytes, argument and
 * null checks, class-discriminator polymorphic JSON decoding and looking up a named elliptic
 * curve. They share no state. Only decodePolymorphic calls another helper, getClassDiscriminator,
 * and it calls itself until it reaches a non-polymorphic serializer.
 */
package app.serialization

import android.media.CamcorderProfile
import camera.CamcorderProfileProviderImpl
import decoding.JsonTreeDecoder
import errors.JsonErrors
import json.illegalElementType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.x9.ECNamedCurveTable
import org.bouncycastle.asn1.x9.X9ECParameters
import org.bouncycastle.jce.spec.ECNamedCurveSpec
import org.bouncycastle.util.Arrays

class CamcorderProfileProvider : CamcorderProfileProviderImpl {
    companion object {
        @JvmStatic
        fun readLongFromBytes(bytes: ByteArray, bigEndian: Boolean): Long {
            // An odd length throws. An empty array passes this check, but byteArray[0] below then
            // throws ArrayIndexOutOfBoundsException.
            if (bytes.size % 2 != 0) {
                throw UnsupportedOperationException();
            }

            // The input is copied so the byte swap below never changes the caller's array.
            val byteArray = ByteArray(bytes.size);
            System.arraycopy(bytes, 0, byteArray, 0, bytes.size);

            if (!bigEndian) {
                // With bigEndian false, each pair of bytes is swapped rather than the whole array
                // being reversed. For example, 01 02 03 04 becomes 02 01 04 03 and yields
                // 0x02010403.
                for (i in bytes.indices step (2)) {
                    val b = byteArray[i];
                    byteArray[i] = byteArray[i + 1];
                    byteArray[i + 1] = b;
                }
            }

            var value: Long = (byteArray[0].toInt() and 0xff).toLong();
            // Each later byte shifts the total left by eight bits, so with more than eight bytes
            // only the last eight remain in the result.
            for (i in byteArray.indices.drop(1)) {
                value = value shl 8;
                value = value or (byteArray[i].toInt() and 0xff).toLong();
            }

            return value;
        }

        @JvmStatic
        fun checkArgument(
            errorMessage: String,
            expression: Boolean
        ) {
            // A false expression throws IllegalArgumentException carrying the given message; a
            // true one returns without doing anything.
            if (!expression) {
                throw IllegalArgumentException(errorMessage);
            }
        }

        @JvmStatic
        fun checkPolymorphicKind(kind: SerialKind) {
            // Enum, primitive and polymorphic kinds are rejected in that order; every other kind
            // returns normally.
            if (kind is SerialKind.ENUM) {
                throw IllegalStateException("Enums cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
            }
            if (kind is PrimitiveKind) {
                throw IllegalStateException("Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
            }
            if (kind is PolymorphicKind) {
                throw IllegalStateException("Actual serializer for polymorphic cannot be polymorphic itself")
            }
        }

        @JvmStatic
        fun checkNotNullArgument(
            `object`: Any?
        ) {
            requireNonNull(`object`, "Argument must not be null")
        }

        @JvmStatic
        fun requireNonNull(
            `object`: Any?,
            errorMessage: String
        ) {
            if (`object` == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun getClassDiscriminator(
            descriptor: SerialDescriptor,
            json: Json
        ): String {
            // The first JsonClassDiscriminator annotation on the descriptor wins. For example,
            // @JsonClassDiscriminator("kind") yields "kind"; without one the Json instance's
            // configured discriminator is used.
            for (annotation in descriptor.annotations) {
                if (annotation is JsonClassDiscriminator) {
                    return annotation.discriminator
                }
            }
            return json.configuration.classDiscriminator
        }

        @JvmStatic
        @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
        fun decodePolymorphic(
            decoder: JsonDecoder,
            deserializer: DeserializationStrategy<*>
        ): Any? {
            // Class-discriminator polymorphism, skipped when array polymorphism is enabled.
            if (deserializer is AbstractPolymorphicSerializer<*>) {
                // With array polymorphism enabled, this branch is skipped and the deserializer
                // reads the input as it stands.
                if (!decoder.json.configuration.useArrayPolymorphism) {
                    val s = getClassDiscriminator(deserializer.descriptor, decoder.json)
                    val json = decoder.decodeJsonElement()
                    val descriptor = deserializer.descriptor
                    // The body must be a JSON object, because the discriminator is read as one of
                    // its keys; any other element throws at once.
                    if (json !is JsonObject) {
                        throw JsonErrors.decodingError(
                            -1,
                            "Expected ${JsonObject::class} as the serialized body of ${descriptor.serialName}, but had ${json::class}"
                        )
                    }
                    // A missing key leaves the name null. A value that is not a JsonPrimitive goes
                    // to illegalElementType instead of being read.
                    val bodyClassDiscriminator = json[s]?.let { element ->
                        (element as? JsonPrimitive ?: illegalElementType(element, "JsonPrimitive")).content
                    }
                    val actualSerializer = decoder.serializersModule
                        .getPolymorphic(
                            deserializer.baseClass,
                            bodyClassDiscriminator
                        )

                    // The error message tells a missing discriminator apart from an unregistered
                    // name and includes the whole JSON body.
                    if (actualSerializer == null) {
                        val message = when (bodyClassDiscriminator) {
                            null -> "missing class discriminator ('null')"
                            else -> "class discriminator '$bodyClassDiscriminator'"
                        }
                        throw JsonErrors.decodingErrorWithInput(
                            json.toString(),
                            -1,
                            "Polymorphic serializer was not found for $message"
                        )
                    }

                    // The already-parsed object is decoded again through a tree decoder built from
                    // the discriminator key and the chosen serializer's descriptor.
                    val jsonInput = JsonTreeDecoder(
                        decoder.json,
                        json,
                        s,
                        actualSerializer.descriptor
                    )
                    // The recursion stops once the chosen serializer is not an
                    // AbstractPolymorphicSerializer, which falls through to deserialize.
                    return decodePolymorphic(jsonInput, actualSerializer)
                }
            }
            return deserializer.deserialize(decoder)
        }

        /**
         * source first goes through getOID. If that yields no parameters, source is parsed as an
         * ASN1ObjectIdentifier; a parse IllegalArgumentException, or an identifier with no curve,
         * returns null.
         */
        @JvmStatic
        fun parseSource(
            source: String
        ): ECNamedCurveSpec? {
            val parsedPublicKey: X9ECParameters? =
                ECNamedCurveTable.getOID(source)?.let(ECNamedCurveTable::getByOID)
                    ?: try {
                        ECNamedCurveTable.getByOID(ASN1ObjectIdentifier(source))
                    } catch (e: IllegalArgumentException) {
                        return null
                    }
            // The curve, base point g, order n, cofactor h and a cloned seed are passed to
            // ECNamedCurveSpec under the source string as its name.
            return parsedPublicKey?.let { publicKey ->
                val curve = publicKey.g
                val encoded = Arrays.clone(publicKey.seed)
                val d = publicKey.curve
                val g = publicKey.n
                val q = publicKey.h
                ECNamedCurveSpec(source, d, curve, g, q, encoded)
            }
        }
    }

    /**
     * CamcorderProfile.get is called with no checks, so hasProfile with the same ids can be asked
     * first.
     */
    override fun getProfile(
        cameraId: Int,
        quality: Int
    ): CamcorderProfile {
        return CamcorderProfile.get(cameraId, quality)
    }

    override fun hasProfile(
        cameraId: Int,
        quality: Int
    ): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }
}
