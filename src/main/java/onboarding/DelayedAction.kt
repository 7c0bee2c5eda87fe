/*
 * Wraps a Kotlin lambda as a Runnable, so it can be posted to an Android Handler.
 */
package onboarding

/** A step handed to a [DelayHost]. */
class DelayedAction(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
