/*
 * On click, it dismisses a showing dialog and passes the first disguise marked selected to the
 * callback, or null if none is. It does nothing when the dialog is hidden.
 */
package dialog.actions

import android.app.Dialog
import android.view.View
import com.jalleria.videophoto.data.model.DisguiseModel
import com.jalleria.videophoto.ui.settings.DisguiseSelectCallback

internal class DisguiseSelectHandler(
    private val dialog: Dialog,
    private val disguises: List<DisguiseModel>,
    private val onSelect: DisguiseSelectCallback,
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (dialog.isShowing) {
            dialog.dismiss()
            val selected = disguises.firstOrNull { it.isSelected }
            onSelect(selected)
        }
    }
}
