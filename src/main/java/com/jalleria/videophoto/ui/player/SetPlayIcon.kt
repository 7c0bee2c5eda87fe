/*
 * An action that puts the play drawable on the activity's imgFullScreen view each time it is
 * invoked.
 */
package com.jalleria.videophoto.ui.player

import com.jalleria.videophoto.R

class SetPlayIcon(private val activity: MediaPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.imgFullScreen.apply {
            setImageResource(R.drawable.ic_play)
        }
    }
}
