/*
 * Builds and adjusts decode Options for image requests. The constructor picks a BitmapPolicy once
 * from the SDK level. createOptions then derives config, scale and alpha flags from the request
 * and target size, and sanitizeOptions later may drop a hardware config or disable network reads.
 * sanitizeOptions can block on the shared RequestLock. The companion helpers decide hardware
 * eligibility and build error results with fallback drawables.
 */
package app.request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.drawable.Drawable
import android.os.Build.VERSION.SDK_INT
import coil.request.NullRequestDataException
import coil.request.CachePolicy
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.target.Target
import coil.target.ViewTarget

class RequestService internal constructor(imageLoader: ImageLoader, requestLock: RequestLock) {
    private val bitmapPolicy: BitmapPolicy

    private val requestLock: RequestLock

    private val imageLoader: ImageLoader

    init {
        // On SDK 26 and 27 with BitmapFlags off, the policy is HardwareBitmapPolicy. On 28 and up
        // with the flag off, it is LegacyBitmapPolicy(true). Below 26, or with the flag on, it is
        // LegacyBitmapPolicy(false).
        bitmapPolicy = if (SDK_INT >= 26 && !BitmapFlags.ENABLED) {
            when (SDK_INT) {
                26, 27 -> HardwareBitmapPolicy()
                else -> LegacyBitmapPolicy(true)
            }
        } else {
            LegacyBitmapPolicy(false)
        }
        this.requestLock = requestLock
        this.imageLoader = imageLoader
    }


    fun createOptions(request: ImageRequest, size: Size): Options {
        val context: Context = request.context
        val config: Bitmap.Config = request.bitmapConfig
        val colorSpace: ColorSpace? = null
        // A hardware config falls back to ARGB_8888 if the request forbids it or the policy
        // rejects the size. The request's scale is used only when both dimensions are defined; for
        // example, an Undefined width gives Scale.FIT. Premultiplied alpha is forced off for
        // ALPHA_8. The colour space and cache key are always passed as null.
        return Options(context, if (BitmapConfigs.isHardware(config) && (!isHardwareAllowed(request, config) || !bitmapPolicy.isSupported(size))) Bitmap.Config.ARGB_8888 else config, colorSpace, size, if (size.width != Dimension.Undefined && size.height != Dimension.Undefined) request.scale else Scale.FIT, DrawableUtils.shouldAllowInexactSize(request), request.premultipliedAlpha && config != Bitmap.Config.ALPHA_8, request.allowRgb565, null, request.transformations, request.tags, request.parameters, request.memoryCachePolicy, request.diskCachePolicy, request.networkCachePolicy)
    }

    fun sanitizeOptions(options: Options): Options {
        var options: Options = options
        var config: Bitmap.Config = options.config
        var networkCachePolicy: CachePolicy = options.networkCachePolicy
        var isMutuallyExclusive = false
        if (BitmapConfigs.isHardware(config) && !bitmapPolicy.canUseHardware()) {
            // Hardware bitmaps can't be used here, fall back to ARGB_8888.
            config = Bitmap.Config.ARGB_8888
            isMutuallyExclusive = true
        }
        // The lock is consulted only when network reads are enabled, so requests that don't read
        // from the network never wait on it.
        if (options.networkCachePolicy.readEnabled) {
            val isValid: Boolean
            // awaitReady and the isReady read happen while holding the lock's monitor, so both see
            // the same locked state.
            synchronized(requestLock) {
                requestLock.awaitReady()
                isValid = requestLock.isReady
            }
            if (!isValid) {
                // Disable network reads while the lock isn't ready.
                networkCachePolicy = CachePolicy.DISABLED
                isMutuallyExclusive = true
            }
        }
        // The flag marks that config or network policy changed; only then is a copy built,
        // otherwise the same Options instance is returned.
        if (isMutuallyExclusive) {
            options = Options(options.context, config, options.colorSpace, options.size, options.scale, options.allowInexactSize, options.premultipliedAlpha, options.allowRgb565, options.cacheKey, options.transformations, options.tags, options.parameters, options.memoryCachePolicy, options.diskCachePolicy, networkCachePolicy)
        }
        return options
    }

    companion object {

        /**
         * Non-hardware configs always pass. Hardware is refused if the request disallows it, or if
         * the target is a ViewTarget whose view is attached to a window but not hardware
         * accelerated. Detached views and non-view targets are allowed.
         */
        fun isHardwareAllowed(request: ImageRequest, requestedConfig: Bitmap.Config?): Boolean {
            if (!BitmapConfigs.isHardware(requestedConfig)) {
                return true
            } else if (!request.allowHardware) {
                return false
            }
            val target: Target = request.target
            return !(target is ViewTarget<*> && (target as ViewTarget<*>).view.isAttachedToWindow && !(target as ViewTarget<*>).view.isHardwareAccelerated)
        }

        /**
         * For a NullRequestDataException, the null-data drawable is tried first, falling back to
         * the error drawable if that resolves to null. Any other throwable uses only the error
         * drawable, and the result may still be null.
         */
        fun createErrorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
            val errorFallback: Drawable?
            errorFallback = if (throwable is NullRequestDataException) {
                DrawableUtils.resolveFallback(request, null, null,
                        request.defaults.nullRequestDataDrawable)
                        ?: DrawableUtils.resolveFallback(request, null, null,
                                request.defaults.errorDrawable)
            } else {
                DrawableUtils.resolveFallback(request, null, null, request.defaults.errorDrawable)
            }
            return ErrorResult(errorFallback, request, throwable)
        }
    }
}
