/*
 * Adapts a Kotlin function into an RxJava error Consumer.
 */
package consumer

import io.reactivex.functions.Consumer

/** An Rx error consumer that hands the error to a function. */
class ConsumerAdapter(val target: (Any?) -> Any?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // The function's result is ignored.
        target(t)
    }
}
