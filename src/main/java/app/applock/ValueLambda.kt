/*
 * Forwards a value by type code: 0 passes a String filter to the app-lock view, and any other code
 * passes a folder list to be shown.
 */
package app.applock

import com.jalleria.videophoto.data.model.EventFolderModel
import folder.ui.FolderActions

class ValueLambda internal constructor(private val target: Any, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> (target as AppLockView).filterApps(value as String)
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as FolderActions).show(value as List<EventFolderModel>)
            }
        }
    }
}
