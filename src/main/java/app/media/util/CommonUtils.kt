/*
 * Static helpers for the app: a null check, a Play Core update-manager factory call, hex
 * conversion between strings and byte arrays, a shifted multiply routine, a shortcut for starting
 * an activity from a fragment, and a kotlinx.serialization missing-field reporter. None of the
 * helpers keep state between calls. hexToBytes accepts either letter case, while bytesToHex always
 * writes lowercase, so a round trip can change the case of the input.
 */
package app.media.util

import kotlinx.serialization.descriptors.SerialDescriptor

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.MissingFieldException

object CommonUtils {
    /** Throws if the reference is null. */
    @JvmStatic
    fun checkNotNull(o: Any?, str: String?) {
        // A null str still throws, but the exception then has no detail message.
        if (o == null) {
            throw NullPointerException(str)
        }
    }

    /**
     * Retrieves an [AppUpdateManager] for the given activity.
     */
    @JvmStatic
    fun getAppUpdateManager(activity: Activity): AppUpdateManager = AppUpdateManagerFactory.create(activity)

    /** Precondition: s.length() % 2 == 0 */
    @JvmStatic
    fun hexToBytes(s: String): ByteArray {
        // This check runs before allocating, so an odd length fails with IllegalArgumentException
        // instead of silently dropping the last digit.
        require(s.length % 2 == 0) { "Expected a string of even length" }
        val data = ByteArray(s.length / 2)
        for (i in data.indices) {
            // Character.digit accepts both cases and returns -1 for non-hex characters, which the
            // check below turns into an error; "0aFF" becomes bytes 0x0A and 0xFF (stored as -1).
            val d1 = Character.digit(s[i * 2], 16)
            val d2 = Character.digit(s[2 * i + 1], 16)
            if (d1 == -1 || d2 == -1) {
                throw IllegalArgumentException("input is not hexadecimal")
            }
            data[i] = ((d1 shl 4) + d2).toByte()
        }
        return data
    }

    @JvmStatic
    fun bytesToHex(array: ByteArray): String {
        val str = StringBuilder(array.size * 2)
        for (b in array) {
            // Infix calls group left to right, so this is (b and 0xFF) shr 4, the high nibble;
            // masking first stops negative bytes from sign-extending, so byte -1 gives "ff".
            str.append("0123456789abcdef"[b.toInt() and 0xFF shr 4])
            str.append("0123456789abcdef"[b.toInt() and 0xF])
        }
        return str.toString()
    }

    @JvmStatic
    fun mulHighShift(multiplier: Int, multiplicand: Int, shift: Int): Int {
        var unsignedMultiplicand = multiplicand.toLong()
        var resultHi = 0
        var resultLo = unsignedMultiplicand

        var offsetShift = shift
        // Each pass uses up 32 bits of shift and carries the previous high word into the next
        // product; a shift of 0 or below skips both this loop and the tail and returns 0.
        while (offsetShift >= 32) {
            resultHi = ((resultLo and 0xFFFFFFFFL) * multiplier + resultHi ushr 32).toInt()
            resultLo = unsignedMultiplicand * resultHi
            offsetShift -= 32
        }

        // Careful here not to assume things about shift being != 0
        if (offsetShift > 0) {
            // 0xFFFFFFFF is a Long literal and subtraction binds tighter than ushr, so this keeps
            // the low offsetShift bits; for example, offsetShift 4 gives the mask 0xF.
            unsignedMultiplicand = resultLo and (0xFFFFFFFF ushr 32 - offsetShift).toLong()
            resultHi = ((unsignedMultiplicand and 0xFFFFFFFFL) * multiplier + resultHi ushr offsetShift).toInt()
        }
        return resultHi
    }

    /**
     * To start an activity from fragment
     *
     */
    @JvmStatic
    fun Fragment.startActivityFromFragment(c: Class<*>) {
        // The fragment's own context launches the activity; the function is declared inside the
        // object, so callers need CommonUtils in scope to use it as an extension.
        startActivity(Intent(context, c))
    }

    @JvmStatic
    @OptIn(ExperimentalSerializationApi::class)
    @Throws(MissingFieldException::class)
    fun throwMissingFields(seen: Int, requiredMask: Int, descriptor: SerialDescriptor) {
        val missingFields = mutableListOf<String>()
        // These are the bits that are required but not seen; seen 0b101 with requiredMask 0b111
        // leaves 0b010, so only element 1 is named and the singular message is used.
        var mask = seen.inv() and requiredMask
        for (i in 0 until 32) {
            if (mask and 0b1 != 0) missingFields += descriptor.getElementName(i)
            mask = mask ushr 1
        }
        val serialName = descriptor.serialName
        val message = if (missingFields.size == 1) {
            "Field '${missingFields.single()}' is required for type with serial name '$serialName', but it was missing"
        } else {
            "Fields $missingFields are required for type with serial name '$serialName', but they were missing"
        }
        // This method never returns normally; an empty mask still throws, using the plural message
        // with an empty list.
        throw MissingFieldException(missingFields, message, null)
    }

}
