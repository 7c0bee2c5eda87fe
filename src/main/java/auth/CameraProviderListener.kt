/*
 * Meant to run after the provider future completes. The preview and capture use cases are bound to
 * the login activity's lifecycle, and the capture use case is stored on the activity before
 * captureIntruderPhoto is called with the password.
 */
package auth

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.jalleria.videophoto.ui.security.login.LoginActivity

/**
 * Runs once the camera provider is ready: binds the front camera's capture use case to the login
 * screen, then takes the intruder photo for the wrong password.
 */
class CameraProviderListener(
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val activity: LoginActivity,
    private val password: String,
) : Runnable {
    override fun run() {
        // If get fails, as for a cancelled future, the run ends with nothing bound and no photo
        // taken.
        val cameraProvider = runCatching { future.get() }.getOrNull() ?: return
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(activity.previewView.surfaceProvider) }
        val imageCapture = ImageCapture.Builder().build()
        runCatching {
            // unbindAll clears earlier bindings first; a failed bind, such as on a device with no
            // front camera, skips the photo.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(activity, CameraSelector.DEFAULT_FRONT_CAMERA, preview, imageCapture)
        }.onSuccess {
            activity.imageCapture = imageCapture
            activity.captureIntruderPhoto(password)
        }
    }
}
