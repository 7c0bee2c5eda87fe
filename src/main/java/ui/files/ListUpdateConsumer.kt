/*
 * Adapts a Kotlin lambda to RxJava's Consumer, passing each received value, null included,
 * straight through.
 */
package ui.files

import io.reactivex.functions.Consumer

/** The onSuccess of a move: hands the moved files to the list update. */
class ListUpdateConsumer(private val handler: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(value: Any?) {
        handler(value)
    }
}
