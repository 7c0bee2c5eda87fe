/*
 * A one-argument callback whose constructor kind picks one of two jobs. target and argument are
 * cast on every call, so a wrong pairing throws ClassCastException. It always returns Unit.
 */
package file.hide.callbacks

import com.jalleria.videophoto.data.model.FileModel
import controls.SliderBinder
import kotlin.jvm.internal.Lambda
import widgets.RangeSlider

class FileRemovedOrSliderLambda(val kind: Int, val target: Any?, val argument: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    // Kind 0 expects a VaultView and a FileModel. Any other kind expects a RangeSlider and a
    // SliderBinder.
    when (kind) {
      0 -> {
        // This branch ignores p1.
        val file = (argument as FileModel)
        (target as VaultView).onFileRemoved(file)
        return Unit
      }
      else -> {
        // Truncated to Long first, so 2.7 sets minValue to 2.0.
        val v = (p1 as Number).toLong()
        val range = target as RangeSlider
        range.minValue = v.toFloat()
        (argument as SliderBinder).bind(range)
        return Unit
      }
    }
  }
}
