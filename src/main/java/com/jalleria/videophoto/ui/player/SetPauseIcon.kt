/*
 * An action that puts the pause drawable on the activity's imgFullScreen view each time it is
 * invoked.
 */
package com.jalleria.videophoto.ui.player

import com.jalleria.videophoto.R

class SetPauseIcon(private val activity: MediaPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.imgFullScreen.apply {
            setImageResource(R.drawable.ic_pause)
        }
    }
}
