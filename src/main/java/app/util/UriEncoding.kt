/*
 * Converts between percent-encoded URI strings and raw byte strings. percentDecode reads the
 * string one ASCII character at a time and turns each %XX escape into a byte through hexValue. It
 * passes every other character as a byte to an l_2 instance and returns the ByteString that
 * instance produces. percentEncode works the other way and writes each byte outside allowed as %
 * plus two uppercase digits from hexDigit. A non-ASCII character, a short escape or a non-hex
 * digit throws IllegalArgumentException.
 */
package app.util

import android.app.UiModeManager
import me.zhanghai.android.files.provider.common.ByteString
import me.zhanghai.android.files.provider.common.l_2

object UriEncoding {
    var uiModeManager: UiModeManager? = null

    // Decodes %XX escapes of an ASCII-only URI string into raw bytes.
    fun percentDecode(string: String): ByteString {
        val builder = l_2()

        var i = 0
        val stringLength = string.length
        while (i < stringLength) {
            val byteChar = string.charAtAscii(i)
            if (byteChar == '%'.code.toByte()) {
                val nextCharCount = 3

                // An escape needs three characters: for "a%4" at i=1, 1+3 > 3, so it throws.
                if (i + nextCharCount > stringLength) {
                    throw IllegalArgumentException("Incomplete percent-encoding in URI")
                }

                val high = hexValue(string.charAtAscii(i + 1))
                // Skips '%' and the high digit; the += 1 below then skips the low digit.
                i += 2
                val low = hexValue(string.charAtAscii(i))
                i += 1
                // The high digit fills the upper four bits: "%2F" gives (2 shl 4) or 15 = 47.
                builder.a(((high.toInt() shl 4) or low.toInt()).toByte())
            } else {
                builder.a(byteChar)
                ++i
            }
        }
        return builder.d()
    }

    fun String.charAtAscii(index: Int) =
        this[index].code.requireAscii().toByte()

    /**
     * x and 0x7F equals x only for codes 0 to 127, so any higher code is rejected before narrowing
     * to a byte.
     */
    private fun Int.requireAscii(): Int = if (this == this and 0x7F) this else
        throw IllegalArgumentException("Non-ASCII character ${String(intArrayOf(this), 0, 1)} in URI")

    /**
     * Accepts either case: 'c' and 'C' both give 12.
     */
    fun hexValue(byte: Byte): Byte = when (byte.toInt().toChar()) {
        in '0'..'9' -> (byte - '0'.code.toByte()).toByte()
        in 'A'..'F' -> (byte - 'A'.code.toByte() + 10).toByte()
        in 'a'..'f' -> (byte - 'a'.code.toByte() + 10).toByte()
        else -> throw IllegalArgumentException(
            "Non-hex-character ${byte.toInt().toChar()} for percent-encoding in URI")
    }

    /**
     * Writes uppercase letters, so 11 becomes 'B'.
     */
    fun hexDigit(halfByte: Byte): Char = when (halfByte.toInt()) {
        in 0..9 -> (halfByte + '0'.code).toChar()
        in 10..15 -> (halfByte - 10 + 'A'.code).toChar()
        else -> throw IllegalArgumentException("Non-half-byte ${halfByte} for percent-encoding in URI")
    }

    // Keeps characters listed in allowed and escapes every other byte as %XX.
    fun percentEncode(string: ByteString, allowed: String): String {
        val builder = StringBuilder()
        for (byte in string) {
            // Bytes are signed, so 0xC3 becomes -61 and maps to a char code far above ASCII.
            val char = byte.toInt().toChar()
            if (char in allowed) {
                builder.append(char)
            } else {
                builder.append('%')
                // ushr works on the sign-extended int, but the 0xF mask leaves only the high
                // digit: -61 gives 12 and 3, which is written as "%C3".
                builder.append(hexDigit((byte.toInt() ushr 4 and 0xF).toByte()))
                builder.append(hexDigit((byte.toInt() and 0xF).toByte()))
            }
        }
        return builder.toString()
    }

    /**
     * Only 0 and 1 convert; any other value, such as 2, throws.
     */
    fun toBoolean(value: Int): Boolean = when (value) {
        0 -> false
        1 -> true
        else -> throw IllegalArgumentException("Unable to convert $value to boolean")
    }
}
