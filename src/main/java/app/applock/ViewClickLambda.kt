/*
 * Runs the sheet's auto-start action for any click, ignoring the clicked view.
 */
package app.applock

class ViewClickLambda(private val sheet: PermissionGuideSheet) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        sheet.autoStartAction.invoke()
    }
}
