package app.future

import adapter.CallbackAdapter
import executors.ExecutorProvider
import folder.ui.FolderCallback
import listenable.ListenerFuture
import reactive.Consumer
import settable.SettableValue

class FutureCallback(val payload: Any, val mode: Int) : Consumer<Any?>, CallbackAdapter.Resolver<Any> {
    override fun accept(value: Any?) {
        (payload as FolderCallback).invoke(value)
    }

    /**
     * Mode 0 completes through a listener on the future, run on the default executor; any other
     * mode stores the completer in the slot for later completion.
     */
    override fun produce(completer: CallbackAdapter.Completer<Any>): Any? {
        return when (mode) {
            0 -> {
                (payload as ListenerFuture<*>).addListener(CompleterListener(completer), ExecutorProvider.defaultExecutor())
                "transformVoidFuture [$payload]"
            }

            else -> {
                (payload as SettableValue.CompleterSlot).completer = completer
                "SettableFuture hashCode: ${payload.hashCode()}"
            }
        }
    }
}
