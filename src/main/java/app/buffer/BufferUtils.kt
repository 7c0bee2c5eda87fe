package app.buffer

import Sa.K_2
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.B_2
import java.nio.Buffer
import q2.h_2
import s2.o_2

class BufferUtils : BufferConverter {

    override fun convertBuffer(o: o_2<*>, h: h_2): o_2<*> {
        // The source buffer is wrapped read-only, so reads here never change its position or
        // limit.
        val buffer = (o.get() as D2.c_2).c.a.a.d.asReadOnlyBuffer()

        // Only a writable heap buffer exposes its backing array directly.
        val safeArray = if (!buffer.isReadOnly && buffer.hasArray()) {
            M2.a_2.b_2(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes = if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.size) {
            buffer.array()
        } else {
            // Copies bytes 0 until limit. The original position is ignored, so a partly consumed
            // buffer is still copied whole.
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            ByteArray(readOnlyBuffer.limit()).apply {
                (readOnlyBuffer as Buffer).position(0)
                readOnlyBuffer.get(this)
            }
        }
        return A2.b_2(bytes)
    }

    companion object {
        @JvmStatic
        suspend fun selectFromArray(arr: Array<out K_2<Any?>>): Any? {
            // An empty input returns an empty list without calling Sa.c_2.
            if (arr.isEmpty()) return emptyList<Any?>()

            return Sa.c_2(arr).a()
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
        fun awaitResult(b: B_2): Any? {
            return b.d()
        }
    }
}
