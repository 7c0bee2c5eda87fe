/*
 * Error callback that drops every Throwable; IGNORE is one shared instance.
 */
package app.browser.ui

class ErrorIgnorer: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // errors are deliberately ignored
    }

    companion object {
        val IGNORE = ErrorIgnorer()
    }
}
