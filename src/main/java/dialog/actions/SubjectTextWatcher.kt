/*
 * Bridges an EditText to an Rx stream of its text.
 */
package dialog.actions

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.subjects.PublishSubject

/** Posts every text change of a field to subject. */
class SubjectTextWatcher(private val subject: PublishSubject<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is sent as an empty string, and every change is sent, repeats included.
        subject.onNext(s?.toString() ?: "")
    }
}
