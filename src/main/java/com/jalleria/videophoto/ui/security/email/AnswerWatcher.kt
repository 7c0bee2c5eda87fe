/*
 * Calls EmailResetActivity.updateConfirmState after every edit of the watched field, whatever the
 * text. The before and during callbacks are left empty.
 */
package com.jalleria.videophoto.ui.security.email

import android.text.Editable
import android.text.TextWatcher

/** Each change updates the confirm button and hides the error label again. */
class AnswerWatcher(private val activity: EmailResetActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.updateConfirmState()
    }
}
