/*
 * Switches the confirm button's background drawable as the email field changes.
 */
package com.jalleria.videophoto.ui.security.email

import android.text.Editable
import android.text.TextWatcher
import com.jalleria.videophoto.R

/** The confirm button looks enabled once something is typed. */
class EmailWatcher(private val activity: EmailActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Null or empty text picks the disabled drawable, and anything else, even one space, picks
        // the enabled one. Only the background is set here.
        activity.findViewById<android.view.View>(R.id.btnConfirm).setBackgroundResource(
            if (s.isNullOrEmpty()) R.drawable.btn_confirm_primary_disabled else R.drawable.btn_confirm_primary_enabled
        )
    }
}
