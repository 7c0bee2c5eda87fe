// Stand-in for a callback-to-future bridge, as common/CallbackAdapter calls it.
package futures

import async.AsyncResult

object FutureBridge {
    interface ResultSetter {
        fun set(value: Any?): Boolean
    }

    interface Attacher {
        fun setRequestFuture(completer: ResultSetter): Any
    }

    // Hands the attacher a setter; the future it returns never completes here.
    fun create(attacher: Attacher): AsyncResult {
        attacher.setRequestFuture(object : ResultSetter {
            override fun set(value: Any?): Boolean = false
        })
        return object : AsyncResult {}
    }
}
