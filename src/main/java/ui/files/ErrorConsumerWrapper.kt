/*
 * Adapts a Kotlin error lambda to RxJava's Consumer, so it can be passed as an error callback, and
 * exposes mode to whoever holds it.
 */
package ui.files

import io.reactivex.functions.Consumer

/** The onError of a move: hands the error to its handler (every mode alike). */
class ErrorConsumerWrapper(private val handler: (Throwable) -> Unit, val mode: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        handler(error)
    }
}
