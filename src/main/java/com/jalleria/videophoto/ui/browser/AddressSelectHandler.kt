package com.jalleria.videophoto.ui.browser

import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.WebAddressModel
import app.media.util.setThrottledClickListener
import app.media.util.showIme
import helpers.AddressConfirmListener
import dialog.actions.DialogFactory
import dialog.actions.DismissDialogHandler
import helpers.QuickAccessAddAction

/**
 * Handles selection of an address from the list.
 *
 * Opens the selected address, or shows an input dialog when the item has no address.
 */
class AddressSelectHandler(private val activity: BrowserActivity) : (WebAddressModel) -> Unit {
    /**
     * A model with an address fills the address bar and navigates to it. A null address instead
     * opens a dialog where the user types one.
     */
    override fun invoke(model: WebAddressModel) {
        if (model.address != null) {
            activity.txtAddress.setText(model.address)
            activity.navigateToInput()
        } else {
            val addQuickAccess = QuickAccessAddAction(activity, 1)
            val dialog = DialogFactory.createDialog(activity, R.layout.dialog_address, true)
            val edtAddress = dialog.findViewById<AppCompatEditText>(R.id.edtAddress)
            val btnConfirm = dialog.findViewById<TextView>(R.id.btnConfirm)
            val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)

            // Focus goes to the field before the keyboard is shown, so typed input lands in this
            // field.
            edtAddress.requestFocus()
            showIme(edtAddress)
            btnConfirm.setThrottledClickListener(
                    AddressConfirmListener(dialog, edtAddress, activity, addQuickAccess)
            )
            btnCancel.setThrottledClickListener(DismissDialogHandler(dialog))

            // The dialog is shown only when it is not already visible.
            if (!dialog.isShowing)
                dialog.show()
        }
    }
}
