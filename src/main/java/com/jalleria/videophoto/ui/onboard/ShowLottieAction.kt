/*
 * Makes the activity's lottieView visible and starts its animation each time the action is
 * invoked.
 */
package com.jalleria.videophoto.ui.onboard

import app.media.util.showView

/**
 * Shows the animation view and calls its m() as a callback.
 */
class ShowLottieAction(private val activity: OnboardActivity) : () -> Unit {
    override fun invoke() {
        activity.lottieView.apply {
            showView()
            playAnimation()
        }
    }
}
