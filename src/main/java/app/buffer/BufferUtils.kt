/*
 * Turns a Glide GIF drawable into a byte-array resource, reusing the buffer's backing array when
 * it covers exactly the whole array and copying otherwise. Its companion holds small helpers for
 * awaiting Deferred values, searching a view's children for an id, and reading a LiveData's
 * current value.
 */
package app.buffer

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import java.nio.Buffer

class BufferUtils : ResourceTranscoder<GifDrawable, ByteArray> {

    override fun transcode(o: Resource<GifDrawable>, h: Options): Resource<ByteArray> {
        val buffer = o.get().buffer.asReadOnlyBuffer()

        // Only a writable heap buffer exposes its backing array directly.
        val safeArray = if (!buffer.isReadOnly && buffer.hasArray()) {
            SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        // The backing array is reused only when the data starts at offset 0 and the limit equals
        // the array length.
        val bytes = if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.size) {
            buffer.array()
        } else {
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            // The copy spans position 0 to limit; for example, a 4096-byte buffer yields a new
            // 4096-byte array that is independent of the drawable's buffer.
            ByteArray(readOnlyBuffer.limit()).apply {
                (readOnlyBuffer as Buffer).position(0)
                readOnlyBuffer.get(this)
            }
        }
        return BytesResource(bytes)
    }

    companion object {
        @JvmStatic
        suspend fun selectFromArray(arr: Array<out Deferred<Any?>>): Any? {
            // An empty array returns an empty list without suspending.
            if (arr.isEmpty()) return emptyList<Any?>()

            return awaitAll(*arr)
        }

        @JvmStatic
        fun findViewByIdRecursive(id: Int, view: View): View? {
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0..<childCount) {
                    val child = view.getChildAt(i)
                    val findViewById = child.findViewById<View>(id)
                    if (findViewById != null) {
                        return findViewById
                    }
                }
                return null
            }
            return null
        }

        @JvmStatic
        fun awaitResult(b: LiveData<*>): Any? {
            // Returns the value held now without waiting; it is null when nothing has been set.
            return b.value
        }
    }
}

// Glide's ByteBufferUtil.SafeArray (package-private there): c is the data, a the offset, b the limit.
private class SafeArray(val c: ByteArray, val a: Int, val b: Int)
