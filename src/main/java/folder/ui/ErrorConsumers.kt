/*
 * Holds one shared consumer that prints a Throwable's stack trace; @JvmField exposes it as a plain
 * static field.
 */
package folder.ui

import io.reactivex.functions.Consumer

object ErrorConsumers {
    // For work whose failure needs no answer: the error is only printed.
    @JvmField
    val errorConsumer: Consumer<Throwable> = Consumer { it.printStackTrace() }
}
