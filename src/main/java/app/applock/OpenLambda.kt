/*
 * Ignores its argument and, by type code, either runs the guide sheet's usage-access action (0) or
 * refreshes the folder actions.
 */
package app.applock

import folder.ui.FolderActions

class OpenLambda internal constructor(private val target: Any, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                (target as PermissionGuideSheet).usageAction.invoke()
            }

            else -> {
                (target as FolderActions).refresh()
            }
        }
    }
}
