/*
 * Routes each consumed value by mode: 0 casts it to Throwable for an ErrorIgnorer, and any other
 * mode hands it to a FolderScreen.ResultLambda.
 */
package app.browser.ui

import folder.ui.FolderScreen
import io.reactivex.functions.Consumer

class CallbackConsumer(val target: Any, val mode: Int): Consumer<Any?> {
    override fun accept(value: Any?) {
        when (mode) {
            0 -> (target as ErrorIgnorer).invoke(value as Throwable)
            else -> (target as FolderScreen.ResultLambda).invoke(value)
        }
    }
}
