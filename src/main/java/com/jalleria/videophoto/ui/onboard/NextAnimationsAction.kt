package com.jalleria.videophoto.ui.onboard

/** After the header bounce: the start button, then the step labels one by one. */
typealias NextAnimationsAction = AnimateStartButton
