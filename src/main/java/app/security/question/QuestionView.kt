/*
 * Two callbacks; ErrorHandler calls showErrorToast after clearing the unsaved question and answer.
 */
package app.security.question

import base.ActivityView

interface QuestionView : ActivityView {
    fun handleSkip()

    fun showErrorToast()
}
