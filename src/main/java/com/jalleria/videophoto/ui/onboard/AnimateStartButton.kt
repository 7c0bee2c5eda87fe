/*
 * Fades in the onboarding start button over 650 ms and records the animation on the activity. It
 * then schedules AnimateStep1 after 850 − 200 = 650 ms, the same length as the fade.
 */
package com.jalleria.videophoto.ui.onboard

import com.daimajia.androidanimations.library.Techniques
import app.media.util.animate
import onboarding.DelayHost
import onboarding.DelayedAction

class AnimateStartButton(private val activity: OnboardActivity) : () -> Unit {
    override fun invoke() {
        animate(activity.btnStart.value, Techniques.FadeIn, 650L).also { activity.startButtonAnimation = it }
            .also { activity.animationList.add(it) }
        // Starts the chain of step label animations
        (activity.delayHost as DelayHost).afterDelay(850L - 200, DelayedAction(AnimateStep1(activity)))
    }
}
