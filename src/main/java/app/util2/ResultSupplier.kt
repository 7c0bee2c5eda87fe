/*
 * Runs one of three actions chosen by type, casting source to the class that action needs. Type 0
 * decodes a GIF from a GifDecoder into a MovieDrawable wrapped in a DrawableResult. Type 1 makes a
 * remote call for a T_2 and returns its result. Any other type builds a ModeSelection from a
 * SetModeDialogFragment's arguments. A source of the wrong class fails with ClassCastException.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.Movie
import android.os.RemoteException
import callback.ActionCallback
import coil.drawable.MovieDrawable
import coil.transform.PixelOpacity
import me.zhanghai.android.files.fileproperties.permissions.SetModeDialogFragment
import me.zhanghai.android.files.provider.common.PosixFileAttributes
import me.zhanghai.android.files.provider.common.T_2
import me.zhanghai.android.files.provider.remote.ParcelableException
import me.zhanghai.android.files.provider.remote.RemoteFileSystemException
import me.zhanghai.android.files.provider.remote.c_2
import me.zhanghai.android.files.provider.remote.m_2
import me.zhanghai.android.files.provider.root.f_2
import mode.ModeSelection
import okio.buffer
import util.Bitmaps

class ResultSupplier(val source: Any, val type: Int) : ActionCallback {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                val decoder = source as GifDecoder
                // When filterSource is set, the image source is wrapped in FilteredSource and
                // buffered; otherwise the raw source is used.
                val bufferedSource = if (decoder.filterSource) {
                    FilteredSource(decoder.imageSource.source()).buffer()
                } else {
                    decoder.imageSource.source()
                }
                // use closes the source after Movie reads it, even if decoding throws.
                val movie = bufferedSource.use { source_ -> Movie.decodeStream(source_.inputStream()) }
                if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                    throw IllegalStateException("Failed to decode GIF.")
                }
                val options = decoder.options
                // An opaque movie with allowRgb565 gets RGB_565. Otherwise ARGB_8888 is used when
                // Bitmaps.needsArgb8888 accepts the requested config, and the requested config is
                // kept in every other case.
                val config = if (movie.isOpaque && options.allowRgb565) {
                    Bitmap.Config.RGB_565
                } else if (Bitmaps.needsArgb8888(options.config)) {
                    Bitmap.Config.ARGB_8888
                } else {
                    options.config
                }

                // Create the resulting drawable.
                val drawable = MovieDrawable(movie, config, options.scale)
                // The parameters are looked up, but the drawable keeps its default settings.
                val parameters = options.parameters
                parameters.value("coil#repeat_count")
                // In coil's MovieDrawable, -1 means the animation repeats without end.
                drawable.repeatCount = -1
                parameters.value("coil#animation_start_callback")
                parameters.value("coil#animation_end_callback")
                parameters.value("coil#animated_transformation")
                drawable.animatedTransformation = null
                drawable.pixelOpacity = PixelOpacity.UNCHANGED
                drawable.hasPixelOpacity = false
                drawable.invalidateSelf()
                // The false flag marks the decoded drawable as a real result rather than a
                // placeholder.
                return DrawableResult(drawable, false)
            }
            1 -> {
                val fileStore = source as T_2
                val remoteInterface = f_2.b.a.a()
                val exception = ParcelableException()
                // A RemoteException from the call is rethrown wrapped in
                // RemoteFileSystemException.
                val result = try {
                    (remoteInterface as c_2).j(m_2.b(fileStore))
                } catch (e: RemoteException) {
                    throw RemoteFileSystemException(e)
                }
                // After the call, a non-null exception.c is thrown in place of the result.
                val error = exception.c
                if (error != null) {
                    throw error
                }
                return result
            }
            else -> {
                val fragment = source as SetModeDialogFragment
                val file = (fragment.c.value as SetModeDialogFragment.Args).c.c() as PosixFileAttributes
                // A null l() makes the non-null assertion throw NullPointerException instead of
                // building a ModeSelection.
                return ModeSelection(file.l()!!)
            }
        }
    }
}
