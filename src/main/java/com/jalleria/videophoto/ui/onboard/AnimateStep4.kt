package com.jalleria.videophoto.ui.onboard

import com.daimajia.androidanimations.library.Techniques
import app.media.util.animate
import onboarding.DelayHost
import onboarding.DelayedAction

/**
 * Final onboarding step: bounces the last label in, then hands off to ShowLottieAction once
 * its 850 ms animation ends.
 */
class AnimateStep4(private val activity: OnboardActivity) : () -> Unit {
    override fun invoke() {
        animate(activity.lblStep4.value, Techniques.BounceInUp, 850L).also { activity.step4Animation = it }
            .also { activity.animationList.add(it) }
        (activity.delayHost as DelayHost).afterDelay(850L, DelayedAction(ShowLottieAction(activity)))
    }
}
