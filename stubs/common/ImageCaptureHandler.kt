// Stand-ins for CameraX's capture node and its capture error (androidx.camera.core.imagecapture
// CaptureNode and TakePictureManager.CaptureError, not public in camera-core), as
// common/ResultHandler uses them: the current request's id, onImage and onError.
package common

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy

interface ImageCaptureHandler {
    val currentRequest: Request?

    fun onImage(image: ImageProxy)

    fun onError(failure: CaptureFailure)

    interface Request {
        val requestId: Int
    }
}

class CaptureFailure(val requestId: Int, val exception: ImageCaptureException)
