package app.applock

import android.hardware.camera2.CameraDevice
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import callbacks.ValueLambda
import u.a0_2

class ActionWrapper(
    val target: Any,
    val kind: Int,
) : Z9.a_2<Any?>, Z.c_2.c_3<Any?> {

    override fun accept(p0: Any?) {
        // Kind 0 expects an ActionLambda target; any other kind expects a ValueLambda. A
        // mismatched target throws ClassCastException.
        if (kind == 0x0) {
            val action = this.target
            action as ActionLambda

            action.invoke(p0)
            return
        }
        val callback = this.target
        callback as ValueLambda

        callback.invoke(p0)
    }

    override fun c(completer: Z.c_2.a_2<Any?>): Any {
        val camera = this.target
        camera as u.A_2

        try {
            val sessionConfig = camera.c.a().b()
            val arrayList = ArrayList(sessionConfig.c)
            // The open callbacks are the session config's callbacks plus camera.A.f and a u.y_2
            // bound to this completer.
            arrayList.add(camera.A.f)
            arrayList.add(u.y_2(camera, completer))
            val cameraManager = camera.d
            val cameraId = camera.l.a
            val executor = camera.e
            val stateCallback: CameraDevice.StateCallback = a0_2.a(arrayList)
            cameraManager.a.b(cameraId, executor, stateCallback)
        } catch (e1: CameraAccessExceptionCompat) {
            val string = e1.message
            camera.u("Unable to open camera for configAndClose: $string", e1)
            completer.b(e1)
        } catch (e1: SecurityException) {
            val string = e1.message
            camera.u("Unable to open camera for configAndClose: $string", e1)
            completer.b(e1)
        }
        // This label is returned whether or not the open succeeded.
        return "configAndCloseTask"
    }
}
