/*
 * View contract for the onboarding screen, adding a greeting step to the base activity view.
 */
package onboarding

import base.ActivityView

interface OnboardView : ActivityView {
    /** [time] is the hour of day (0-23), or -1 when it is unknown. */
    fun showGreeting(time: Int)
}
