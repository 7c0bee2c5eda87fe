/*
 * Passes consumed values to a FolderCallback regardless of mode and resolves
 * CallbackToFutureAdapter futures by mode. Mode 0 completes the new future with null when the
 * payload ListenableFuture finishes, whether it succeeded or not; other modes store the completer
 * in a SettableValue.CompleterSlot. The returned string labels the future.
 */
package app.future

import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import folder.ui.FolderCallback
import io.reactivex.functions.Consumer
import settable.SettableValue

class FutureCallback(val payload: Any, val mode: Int) : Consumer<Any?>, CallbackToFutureAdapter.Resolver<Any> {
    override fun accept(value: Any?) {
        (payload as FolderCallback).invoke(value)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        return when (mode) {
            // directExecutor runs the listener on whichever thread completes the payload future.
            0 -> {
                (payload as ListenableFuture<*>).addListener({ completer.set(null) }, CameraXExecutors.directExecutor())
                "transformVoidFuture [$payload]"
            }

            else -> {
                (payload as SettableValue.CompleterSlot).completer = completer
                "SettableFuture hashCode: ${payload.hashCode()}"
            }
        }
    }
}
