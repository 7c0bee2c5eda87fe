// Stand-ins for the Coil internals that the project-local copies app/request/RequestService.kt and
// SuccessResult.kt use beside them (Coil's ImageResult is sealed and its RequestService internal,
// so the copies need copies of their siblings): only the members those two files call.
package app.request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import java.io.File
import coil.request.CachePolicy
import coil.size.Scale
import coil.size.Size
import coil.size.pxOrElse
import coil.target.Target

/** coil.ImageLoader: only passed to RequestService. */
interface ImageLoader

/** Coil's SystemCallbacks.isOnline: awaitReady() waits until the state is known. */
open class RequestLock(@Volatile var isReady: Boolean = true) {
    open fun awaitReady() {}
}

/** coil.memory.HardwareBitmapService. */
interface BitmapPolicy {
    fun isSupported(size: Size): Boolean
    fun canUseHardware(): Boolean
}

/**
 * coil.memory.LimitedFileDescriptorHardwareBitmapService: sizes over 100 px a side, while fewer
 * than 800 file descriptors are open.
 */
class HardwareBitmapPolicy : BitmapPolicy {
    override fun isSupported(size: Size): Boolean =
        size.width.pxOrElse { Int.MAX_VALUE } > 100 && size.height.pxOrElse { Int.MAX_VALUE } > 100
    /**
     * This lists the open descriptors on every call, whereas Coil's counter rechecks only at
     * intervals and reuses its last answer between them.
     */
    override fun canUseHardware(): Boolean = (File("/proc/self/fd").list()?.size ?: 0) < 800
}

/** coil.memory.ImmutableHardwareBitmapService. */
class LegacyBitmapPolicy(private val allowHardware: Boolean) : BitmapPolicy {
    override fun isSupported(size: Size): Boolean = allowHardware
    override fun canUseHardware(): Boolean = allowHardware
}

/** Coil's IS_DEVICE_BLOCKED. */
object BitmapFlags {
    /**
     * This is fixed to false here, whereas Coil derives it from the device model on API 26 and 27.
     */
    const val ENABLED: Boolean = false
}

/** coil.util.isHardware. */
object BitmapConfigs {
    fun isHardware(config: Bitmap.Config?): Boolean =
        Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE
}

/** coil.request.ImageRequest.Defaults, the two drawables read here. */
class RequestDefaults(val nullRequestDataDrawable: Drawable? = null, val errorDrawable: Drawable? = null)

/** coil.request.ImageRequest: the properties RequestService reads. */
class ImageRequest(
    val context: Context,
    val target: Target,
    val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
    val scale: Scale = Scale.FIT,
    val premultipliedAlpha: Boolean = true,
    val allowRgb565: Boolean = false,
    val allowHardware: Boolean = true,
    val allowInexactSize: Boolean = false,
    val transformations: List<Any> = emptyList(),
    val tags: Tags = Tags.EMPTY,
    val parameters: Parameters = Parameters.EMPTY,
    val memoryCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val networkCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val defaults: RequestDefaults = RequestDefaults()
)

/** coil.request.Options, in the argument order RequestService passes. */
class Options(
    val context: Context,
    val config: Bitmap.Config,
    val colorSpace: android.graphics.ColorSpace?,
    val size: Size,
    val scale: Scale,
    val allowInexactSize: Boolean,
    val premultipliedAlpha: Boolean,
    val allowRgb565: Boolean,
    val cacheKey: String?,
    val transformations: List<Any>,
    val tags: Tags,
    val parameters: Parameters,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy
)

/** Coil's allowInexactSize and the drawable fallback of its errorResult. */
object DrawableUtils {
    fun shouldAllowInexactSize(request: ImageRequest): Boolean = request.allowInexactSize

    fun resolveFallback(request: ImageRequest, drawable: Drawable?, resId: Int?, default: Drawable?): Drawable? =
        drawable ?: resId?.let { request.context.getDrawable(it) } ?: default
}

/** coil.request.ImageResult. */
abstract class ImageResult {
    abstract val drawable: Drawable?
    abstract val request: ImageRequest
}

/** coil.request.ErrorResult. */
class ErrorResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable
) : ImageResult()
