// Stand-in for CameraX SurfaceEdge.SettableSurface's completer field (not public in camera-core),
// which app/future/FutureCallback sets.
package settable

import androidx.concurrent.futures.CallbackToFutureAdapter

interface SettableValue {
    interface CompleterSlot {
        var completer: CallbackToFutureAdapter.Completer<Any>?
    }
}
