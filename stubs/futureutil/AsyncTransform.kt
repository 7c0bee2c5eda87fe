// Stand-ins for CameraX's internal future helpers, as common/CallbackAdapter calls them.
package futureutil

import async.AsyncResult

interface AsyncTransform {
    fun apply(t: Any?): AsyncResult
}

object ImmediateFutures {
    object Success {
        // The future that is already done with a null result.
        @JvmField
        val NULL_RESULT: AsyncResult = object : AsyncResult {}
    }
}
