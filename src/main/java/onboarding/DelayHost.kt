/*
 * Lets callers schedule a DelayedAction after a delay in milliseconds, without knowing the
 * scheduler behind it.
 */
package onboarding

/** Runs a step after a delay, on the main thread. */
interface DelayHost {
    fun afterDelay(delayMillis: Long, action: DelayedAction)
}
