/*
 * Stand-in front camera for tests (Robolectric has no camera device). addStandInFrontCamera() puts a
 * front camera into Robolectric's camera manager; the shadows below, named in a test's @Config, do
 * what the camera and the display would: the capture session draws a frame into every target surface
 * of each request and reports the capture completed; a buffer acquired from an ImageReader carries
 * that frame (JPEG-encoded) and its timestamp, which Robolectric's reader does not keep; a
 * SurfaceView gets its surface once its size is set.
 */
package com.jalleria.videophoto

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.Image
import android.media.ImageReader
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** Timestamps of the frames drawn into each surface, not yet acquired from it. */
private val drawnFrames = HashMap<Surface, ArrayDeque<Long>>()
/**
 * A counter shared by every capture. Each capture pre-increments it under the drawnFrames lock, so
 * the first frame gets timestamp 1 and later frames get unique, rising values. Nothing here ever
 * resets it.
 */
private var lastTimestamp = 0L
/**
 * One colour fills both the surfaces the session draws into and the bitmap encoded for acquired
 * buffers, so the preview and the captured picture show the same frame.
 */
private const val FRAME_COLOR = Color.DKGRAY

/**
 * Registers a camera with id "1" and the characteristics built below. It has to run before the app
 * lists or opens cameras, or the camera manager has no camera to report.
 */
fun addStandInFrontCamera() {
    val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
    shadowOf(characteristics).apply {
        set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT)
        set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        // The map takes the camera's own formats: BLOB (JPEG) 0x21, PRIVATE 0x22, YUV_420_888 0x23.
        val map = StreamConfigurationMapBuilder.newBuilder()
        // Each of the three formats gets both sizes, which makes six output configurations. A
        // 320x240 or 640x480 stream in any of these formats therefore counts as supported.
        for (format in intArrayOf(0x21, 0x22, 0x23)) for (size in listOf(Size(320, 240), Size(640, 480))) map.addOutputSize(format, size)
        set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
    }
    val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
    // The camera manager is fetched from the Robolectric application, so the camera is visible to
    // any context of the app under test.
    shadowOf(manager).addCamera("1", characteristics)
}

/**
 * Instead of queueing requests to hardware, each request becomes one task on the caller's
 * executor. Frames only appear when that executor runs, so a test whose executor posts to the main
 * looper has to idle it.
 */
@Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
class StandInCaptureSession : ShadowCameraCaptureSessionImpl() {
    /**
     * The real session object, handed back in every callback so the app sees its own session.
     */
    @RealObject private lateinit var session: CameraCaptureSessionImpl

    @Implementation
    protected fun captureBurstRequests(requests: List<CaptureRequest>, executor: Executor, callback: CaptureCallback): Int {
        requests.forEach { request -> executor.execute { capture(request, callback) } }
        // The same sequence id, 1, is returned for every burst and every repeating request.
        return 1
    }

    /** A repeating request yields one frame each time it is set. */
    @Implementation
    override fun setSingleRepeatingRequest(request: CaptureRequest, executor: Executor, callback: CaptureCallback): Int =
        captureBurstRequests(listOf(request), executor, callback)

    /**
     * There is nothing to stop here, because every request has already been handed to its executor
     * as a single task.
     */
    @Implementation
    protected fun stopRepeating() {}

    /**
     * Likewise a no-op, because no capture is ever pending inside the session.
     */
    @Implementation
    protected fun abortCaptures() {}

    private fun capture(request: CaptureRequest, callback: CaptureCallback) {
        // The counter is taken under the lock because executors may run captures on several
        // threads at once.
        val timestamp = synchronized(drawnFrames) { ++lastTimestamp }
        // Capture start is reported before any surface is drawn, with the same value passed as
        // both the timestamp and the frame number.
        callback.onCaptureStarted(session, request, timestamp, timestamp)
        for (surface in request.targets) {
            // The timestamp is queued for the surface before the frame is posted. That way the
            // image the post makes available already has a timestamp waiting when
            // StandInSurfaceImage takes it.
            synchronized(drawnFrames) { drawnFrames.getOrPut(surface) { ArrayDeque() }.addLast(timestamp) }
            // A null dirty rectangle locks the whole surface, so each frame covers it entirely.
            val canvas = surface.lockCanvas(null)
            canvas.drawColor(FRAME_COLOR)
            surface.unlockCanvasAndPost(canvas)
        }
        // The result carries the same sensor timestamp as the start callback and the drawn frames.
        // This lets the app match a completed result to the image it acquires.
        val result = TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, timestamp).build()
        // The request is set by reflection so that the result names the request it completes.
        ReflectionHelpers.setField(CaptureResult::class.java, result, "mRequest", request)
        callback.onCaptureCompleted(session, request, result)
    }
}

/**
 * Acquiring from a surface that was never drawn into throws, because getValue finds no entry for
 * it; so does acquiring more images than frames were drawn, because removeFirst then finds the
 * queue empty.
 */
@Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
class StandInSurfaceImage : ShadowImageReader.ShadowSurfaceImage() {
    @RealObject private lateinit var image: Image
    /**
     * "this$0" is the hidden field in which an inner class keeps its outer instance, here the
     * ImageReader that owns the image.
     */
    private val reader get() = ReflectionHelpers.getField<ImageReader>(image, "this\$0")

    /** The buffer acquired is the oldest frame drawn into the reader's surface. */
    override fun setTimeStamp(timestamp: Long) =
        super.setTimeStamp(synchronized(drawnFrames) { drawnFrames.getValue(reader.surface).removeFirst() })

    @Implementation
    protected fun nativeCreatePlanes(numPlanes: Int, format: Int, usage: Long): Any {
        // A reader set to YUV or PRIVATE fails at once with this message rather than receiving
        // JPEG bytes.
        require(reader.imageFormat == ImageFormat.JPEG) { "The stand-in camera fills JPEG buffers only" }
        // The frame is rebuilt at the reader's own width and height, for example 640x480, and
        // filled with FRAME_COLOR.
        val frame = Bitmap.createBitmap(reader.width, reader.height, Bitmap.Config.ARGB_8888).apply { eraseColor(FRAME_COLOR) }
        // The frame is encoded at JPEG quality 90, and the whole encoded file becomes the content
        // of one plane.
        val jpeg = ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val planeClass = Class.forName("android.media.ImageReader\$SurfaceImage\$SurfacePlane")
        // The plane class is private and inner, so its constructor is found by reflection and made
        // accessible. It takes the owning image, two ints (both passed as 0) and the buffer
        // wrapping the JPEG bytes.
        val plane = planeClass.getDeclaredConstructor(image.javaClass, Int::class.java, Int::class.java, ByteBuffer::class.java).apply { isAccessible = true }
            .newInstance(image, 0, 0, ByteBuffer.wrap(jpeg))
        // The return type is Any because the element type is known only by reflection. The array
        // has length 1, since a JPEG image has a single plane.
        return java.lang.reflect.Array.newInstance(planeClass, 1).also { java.lang.reflect.Array.set(it, 0, plane) }
    }
}

/** A SurfaceView whose surface (a buffer queue, as the display's would be) is made once its size is set. */
@Implements(SurfaceView::class)
class StandInSurfaceView : ShadowSurfaceView() {
    /**
     * The one holder this view ever hands out. It keeps its own callback list and creates its
     * surface when a size is set.
     */
    private val holder = object : FakeSurfaceHolder() {
        // Null until the first setFixedSize, so before that getSurface returns null.
        private var display: ImageReader? = null

        override fun getSurface(): Surface? = display?.surface

        override fun setFixedSize(width: Int, height: Int) {
            // This is read before the reader is replaced, so only the first call counts as
            // creation.
            val created = display == null
            // Every call makes a new two-image reader of the new size, and its surface takes the
            // place of the previous one.
            display = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
            // Callbacks are copied first, so a callback that adds or removes callbacks does not
            // disturb the loop. For example, a first setFixedSize(640, 480) gives surfaceCreated
            // and then surfaceChanged, while a second call gives only surfaceChanged.
            callbacks.toList().forEach {
                if (created) it.surfaceCreated(this)
                it.surfaceChanged(this, PixelFormat.RGBA_8888, width, height)
            }
        }
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}
