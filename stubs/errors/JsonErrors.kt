// Stand-in for kotlinx.serialization.json's internal JsonDecodingException factories.
package errors

import kotlinx.serialization.SerializationException

object JsonErrors {
    fun decodingError(offset: Int, message: String): SerializationException =
        SerializationException(if (offset >= 0) "Unexpected JSON token at offset $offset: $message" else message)

    /**
     * This appends the whole input, whereas kotlinx.serialization shortens long input around the
     * offset.
     */
    fun decodingErrorWithInput(input: String, offset: Int, message: String): SerializationException =
        SerializationException("${decodingError(offset, message).message}\nJSON input: $input")
}
