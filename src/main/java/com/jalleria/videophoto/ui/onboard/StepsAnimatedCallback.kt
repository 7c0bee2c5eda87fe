package com.jalleria.videophoto.ui.onboard

/** Once every step label is in: shows and plays the hint animation next to the start button. */
typealias StepsAnimatedCallback = HideLottieAction
