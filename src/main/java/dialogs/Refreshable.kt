/*
 * Adds one call to BaseView that reloads the content shown on screen.
 */
package dialogs

import base.BaseView

/** A screen that reloads what it shows, e.g. after a rename. */
interface Refreshable : BaseView {
    fun refresh()
}
