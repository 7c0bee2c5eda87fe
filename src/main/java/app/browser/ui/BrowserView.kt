/*
 * Adds one callback to ActivityView; the EventBrowserModel passed in carries the change to react
 * to.
 */
package app.browser.ui

import base.ActivityView
import com.jalleria.videophoto.data.model.EventBrowserModel

/** The browser screen: told about changes made to the stored lists by other screens. */
interface BrowserView : ActivityView {
    fun onBrowserEvent(model: EventBrowserModel)
}
