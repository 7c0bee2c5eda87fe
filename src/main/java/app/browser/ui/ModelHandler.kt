/*
 * Mode 0 passes an EventBrowserModel to a BrowserView; other modes return a PendingResult's
 * result.
 */
package app.browser.ui

import com.jalleria.videophoto.data.model.EventBrowserModel
import pending.PendingResult

class ModelHandler(val target: Any, val mode: Int): (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                (target as BrowserView).onBrowserEvent(value as EventBrowserModel)
                // Unit keeps mode 0 within the (Any?) -> Any? return type.
                Unit
            }
            else -> (target as PendingResult).result
        }
    }
}
