package app.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

/** The result of a successful [ImageRequest]. */
class SuccessResult(
    /** The [Drawable] that can be used to draw the loaded image. */
    override val drawable: Drawable,
    /** The original request that produced this result. */
    override val request: ImageRequest,
    /** The [DataSource] that the result ultimately came from. */
    val dataSource: DataSource,
    /** The [MemoryCache.Key] for the cached image in the memory cache. */
    val memoryCacheKey: MemoryCache.Key?,
    /** The key for the cached image in the disk cache. */
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean
) : ImageResult() {

    /**
     * Compares all seven properties, after a shortcut for the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SuccessResult &&
            drawable == other.drawable &&
            request == other.request &&
            dataSource == other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Hashes the same fields equals compares, so equal results hash alike. Each step is result =
     * 31 * result + fieldHash, and a null key adds 0.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
