// The name app/util2/ResultSupplier.kt gives okio's public Source.buffer().
package stream

import okio.BufferedSource
import okio.Source
import okio.buffer

object Streams {
    fun buffer(source: Source): BufferedSource = source.buffer()
}
