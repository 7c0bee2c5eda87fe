/*
 * A single-method contract: implementers close themselves when dismiss() is called.
 */
package dialogs

/** Something shown that can be closed, such as a dialog or a sheet. */
interface Dismissable {
    fun dismiss()
}
