/*
 * Adapts one target object to two callback interfaces, with kind choosing how accept treats it. As
 * an RxJava Consumer it forwards each value to a function. As a CallbackToFutureAdapter resolver
 * it casts the target to u.A_2 and builds a combined device StateCallback that carries the
 * completer, so the future settles later through that callback. accept never uses the camera cast;
 * attachCompleter never reads kind.
 */
package app.applock

import android.hardware.camera2.CameraDevice
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.concurrent.futures.CallbackToFutureAdapter
import io.reactivex.functions.Consumer
import androidx.camera.camera2.internal.CameraDeviceStateCallbacks

class ActionWrapper(
    val target: Any,
    val kind: Int,
) : Consumer<Any?>, CallbackToFutureAdapter.Resolver<Any?> {

    override fun accept(p0: Any?) {
        // Kind 0 takes any one-argument function (the load's LoadedAppsHandler); any other kind
        // expects a ValueLambda.
        if (kind == 0x0) {
            (target as (Any?) -> Any?).invoke(p0)
            return
        }
        (target as ValueLambda).invoke(p0)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val camera = target as u.A_2

        try {
            val sessionConfig = camera.c.a().b()
            val arrayList = ArrayList(sessionConfig.c)
            arrayList.add(camera.A.f)
            arrayList.add(u.y_2(camera, completer))
            val cameraManager = camera.d
            val cameraId = camera.l.a
            val executor = camera.e
            // The copied list plus the two added entries are merged into one StateCallback, so
            // each entry receives every device state change.
            val stateCallback: CameraDevice.StateCallback = CameraDeviceStateCallbacks.createComboCallback(arrayList)
            cameraManager.a.b(cameraId, executor, stateCallback)
        } catch (e1: CameraAccessExceptionCompat) {
            val string = e1.message
            camera.u("Unable to open camera for configAndClose: $string", e1)
            completer.setException(e1)
        } catch (e1: SecurityException) {
            val string = e1.message
            camera.u("Unable to open camera for configAndClose: $string", e1)
            completer.setException(e1)
        }
        // The returned string only labels the future in its toString output; the result itself
        // arrives through the completer.
        return "configAndCloseTask"
    }
}
