// Stand-ins for CameraX's internal Camera2CameraImpl (androidx.camera.camera2.internal), whose
// members are private to the library: only what app/applock/ActionWrapper.kt reads.
package u

import android.hardware.camera2.CameraDevice
import java.util.concurrent.Executor

/**
 * Its members give empty or default values: the session callback list is empty, and the open call,
 * u and y_2's camera callbacks do nothing.
 */
class A_2 {
    class SessionConfig { val c: List<CameraDevice.StateCallback> = emptyList() }
    class Builder { fun b(): SessionConfig = SessionConfig() }
    class AttachState { fun a(): Builder = Builder() }
    class Repository { lateinit var f: CameraDevice.StateCallback }
    class ManagerImpl { fun b(id: String, executor: Executor, callback: CameraDevice.StateCallback) {} }
    class Manager { val a = ManagerImpl() }
    class Info { val a: String = "" }

    val c = AttachState()
    val A = Repository()
    val d = Manager()
    val l = Info()
    val e: Executor = Executor { it.run() }

    fun u(message: String, error: Throwable?) {}
}

class y_2(camera: A_2, completer: Any?) : CameraDevice.StateCallback() {
    override fun onOpened(camera: CameraDevice) {}
    override fun onDisconnected(camera: CameraDevice) {}
    override fun onError(camera: CameraDevice, error: Int) {}
}
