// Stand-ins for CameraX's internal future helpers, as common/CallbackAdapter calls them: the
// AsyncFunction shape, and the null immediate future from CameraX's Futures.
package futureutil

import androidx.camera.core.impl.utils.futures.Futures
import async.AsyncResult

interface AsyncTransform {
    fun apply(t: Any?): AsyncResult
}

object ImmediateFutures {
    object Success {
        // The future that is already done with a null result.
        @JvmField
        val NULL_RESULT: AsyncResult = Futures.immediateFuture<Any>(null)
    }
}
