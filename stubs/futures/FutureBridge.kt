// Stand-in for the name common/CallbackAdapter gives androidx.concurrent.futures'
// CallbackToFutureAdapter: create() is getFuture, the attacher its resolver and the setter its
// completer.
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import async.AsyncResult

object FutureBridge {
    interface ResultSetter {
        fun set(value: Any?): Boolean
    }

    interface Attacher {
        fun setRequestFuture(completer: ResultSetter): Any
    }

    // The future completes with the value the attacher's setter is given.
    fun create(attacher: Attacher): AsyncResult =
        CallbackToFutureAdapter.getFuture<Any> { completer ->
            attacher.setRequestFuture(object : ResultSetter {
                override fun set(value: Any?): Boolean = completer.set(value)
            })
        }
}
