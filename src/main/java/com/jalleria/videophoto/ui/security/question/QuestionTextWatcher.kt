/*
 * Calls QuestionActivity.updateCharCount after every edit of the watched answer field. The before
 * and during callbacks are left empty.
 */
package com.jalleria.videophoto.ui.security.question

import android.text.Editable
import android.text.TextWatcher

/** Keeps the answer's character count and the confirm button's look up to date. */
class QuestionTextWatcher(private val activity: QuestionActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.updateCharCount()
    }
}
