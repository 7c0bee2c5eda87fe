/*
 * Implements one click or result callback whose behavior depends on kind. Kind 0 stops a loading
 * animation and closes its dialog. Any other kind passes a Long count for a file on to the folder
 * actions.
 */
package dialog.actions

import android.app.Dialog
import com.airbnb.lottie.LottieAnimationView
import com.jalleria.videophoto.data.model.FileModel
import folder.ui.FolderActions

class AnimatedDismissAction(val kind: Int, val target: Any, val payload: Any) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val d = target as Dialog
            if (d.isShowing()) {
                val animView = payload as LottieAnimationView
                animView.cancelAnimation()
                animView.pauseAnimation()
                d.dismiss()
            }
            Unit
        }
        else -> {
            val pair = (arg as Long)
            (target as FolderActions).applyItemCount(payload as FileModel, pair)
            Unit
        }
    }
}
