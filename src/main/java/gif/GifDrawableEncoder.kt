/*
 * Lets Glide cache a GIF by writing the drawable's source bytes unchanged to the cache file, and
 * groups small static helpers for text, URIs and byte packing. encode returns true when the bytes
 * reach the file. On an IOException it returns false and logs a warning only when warning logging
 * is enabled for the GifEncoder tag.
 */
package gif

import android.net.Uri
import android.util.Log
import java.io.File
import java.io.IOException
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil

class GifDrawableEncoder : ResourceEncoder<GifDrawable> {
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // SOURCE tells Glide to cache the original encoded data, which is what encode writes.
        return EncodeStrategy.SOURCE
    }

    override fun encode(data: Resource<GifDrawable>, file: File, options: Options): Boolean {
        val drawable = data.get()

        return try {
            // Writing through a read-only view moves only that view's position, so the drawable's
            // own buffer position stays where it was.
            ByteBufferUtil.toFile(drawable.buffer.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // Level 5 is Log.WARN.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }

            false
        }
    }

    companion object {
        /**
         * A blank string such as "  " gives null, while " a " is returned unchanged.
         */
        @JvmStatic
        fun blankToNull(text: String): CharSequence? {
            return if (text.isBlank()) null else text
        }

        /**
         * Unlike blankToNull, whitespace is kept: " " is returned, and only "" gives null.
         */
        @JvmStatic
        fun emptyToNull(sequence: CharSequence): CharSequence? {
            return if (sequence.length > 0) sequence else null
        }

        /**
         * The result is true only when the scheme is content and the authority is media, as
         * MediaStore URIs have; a null uri gives false.
         */
        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.getScheme() && "media" == uri.getAuthority()
        }

        @JvmStatic
        fun pairOf(first: String, second: String): Pair<String, String> {
            return Pair(first, second)
        }

        /**
         * Writes value into eight bytes starting at offset, lowest byte first. For example, 258
         * (0x102) at offset 0 sets bytes[0] to 2, bytes[1] to 1 and bytes[2] through bytes[7] to
         * 0. The array needs at least offset + 8 elements, or the write throws
         * ArrayIndexOutOfBoundsException partway through.
         */
        @JvmStatic
        fun writeLongLittleEndian(value: Long, offset: Int, bytes: ByteArray) {
            bytes[offset] = (value and 255L).toByte()
            bytes[offset + 1] = (value shr 8 and 255L).toByte()
            bytes[offset + 2] = (value shr 16 and 255L).toByte()
            bytes[offset + 3] = (value shr 24 and 255L).toByte()
            bytes[offset + 4] = (value shr 32 and 255L).toByte()
            bytes[offset + 5] = (value shr 40 and 255L).toByte()
            bytes[offset + 6] = (value shr 48 and 255L).toByte()
            bytes[offset + 7] = (value shr 56 and 255L).toByte()
        }
    }
}
