/*
 * Callbacks that ConfirmEmailAction uses to report a save that failed or succeeded.
 */
package emailsetup

import base.ActivityView

interface EmailView : ActivityView {
    fun showError()

    fun finishWithResult()
}
