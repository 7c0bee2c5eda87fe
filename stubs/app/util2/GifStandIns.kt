// Stand-ins for coil-gif internals that app/util2/ResultSupplier.kt (a copy of GifDecoder.decode)
// reads: GifDecoder's private source, options and frame-delay flag (options read through Coil's
// public Options; parameters.value without a type argument); FrameDelayRewritingSource (internal;
// passes bytes through here); MovieDrawable's repeatCount and animatedTransformation (private
// properties with public setters) and its private pixelOpacity fields, which
// setAnimatedTransformation sets.
package app.util2

import android.graphics.Bitmap
import coil.decode.ImageSource
import coil.drawable.MovieDrawable
import coil.size.Scale
import coil.transform.AnimatedTransformation
import coil.transform.PixelOpacity
import okio.ForwardingSource
import okio.Source

class GifDecoder(val imageSource: ImageSource, coilOptions: coil.request.Options, val filterSource: Boolean = true) {
    val options = Options(coilOptions)

    class Options(private val options: coil.request.Options) {
        val allowRgb565: Boolean get() = options.allowRgb565
        val config: Bitmap.Config get() = options.config
        val scale: Scale get() = options.scale
        val parameters = Parameters(options.parameters)
    }

    class Parameters(private val parameters: coil.request.Parameters) {
        fun value(key: String): Any? = parameters.value<Any>(key)
    }
}

class FilteredSource(delegate: Source) : ForwardingSource(delegate)

var MovieDrawable.repeatCount: Int
    get() = getRepeatCount()
    set(value) = setRepeatCount(value)

var MovieDrawable.animatedTransformation: AnimatedTransformation?
    get() = getAnimatedTransformation()
    set(value) = setAnimatedTransformation(value)

var MovieDrawable.pixelOpacity: PixelOpacity
    get() = PixelOpacity.UNCHANGED
    set(value) {}

var MovieDrawable.hasPixelOpacity: Boolean
    get() = false
    set(value) {}
