/*
 * Forwards an EventAppSettingsModel emission to the view's onSettingsChanged; any other argument
 * throws ClassCastException.
 */
package file.hide.callbacks

import com.jalleria.videophoto.data.model.EventAppSettingsModel
import kotlin.jvm.internal.Lambda

class EventSettingsLambda(val view: VaultView) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val settings = p1 as EventAppSettingsModel
    view.onSettingsChanged(settings)
    return Unit
  }
}
