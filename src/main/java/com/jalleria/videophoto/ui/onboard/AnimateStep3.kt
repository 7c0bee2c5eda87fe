/*
 * Fades in the third step label over 850 ms and stores the animation in step3Animation and
 * animationList. It then schedules AnimateStep4 after 850 ms, the length of this fade.
 */
package com.jalleria.videophoto.ui.onboard

import com.daimajia.androidanimations.library.Techniques
import app.media.util.animate
import onboarding.DelayHost
import onboarding.DelayedAction

class AnimateStep3(private val activity: OnboardActivity) : () -> Unit {
    override fun invoke() {
        animate(activity.lblStep3.value, Techniques.FadeIn, 850L).also { activity.step3Animation = it }
            .also { activity.animationList.add(it) }
        (activity.delayHost as DelayHost).afterDelay(850L, DelayedAction(AnimateStep4(activity)))
    }
}
