// Stand-in for CameraX's internal CamcorderProfileHelper (androidx.camera.camera2.internal), the
// interface app/serialization/CamcorderProfileProvider.kt implements.
package camera

import android.media.CamcorderProfile

interface CamcorderProfileProviderImpl {
    fun getProfile(cameraId: Int, quality: Int): CamcorderProfile
    fun hasProfile(cameraId: Int, quality: Int): Boolean
}
