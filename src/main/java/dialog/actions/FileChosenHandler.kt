/*
 * Stores the chosen file in a shared ref and updates the dialog's look. The OK button text turns
 * primary-colored, and a visible folder animation is stopped and hidden. The add animation is
 * shown and played only when the context reports no pending files and the animation is currently
 * gone.
 */
package dialog.actions

import android.content.Context
import android.view.View
import android.widget.TextView
import app.media.util.hasNoPendingFiles
import app.media.util.hideView
import app.media.util.setTextColorRes
import app.media.util.showView
import com.airbnb.lottie.LottieAnimationView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import kotlin.jvm.internal.Ref

internal class FileChosenHandler(
    private val fileHolder: Ref.ObjectRef<FileModel?>,
    private val buttonOk: TextView,
    private val folderAnimation: LottieAnimationView,
    private val context: Context,
    private val addAnimation: LottieAnimationView,
) : (FileModel) -> Unit {
    override fun invoke(file: FileModel) {
        // Replaces any earlier choice, so the latest file chosen wins.
        fileHolder.element = file
        buttonOk.setTextColorRes(R.color.colorPrimary)
        if (folderAnimation.visibility == View.VISIBLE) {
            folderAnimation.cancelAnimation()
            folderAnimation.pauseAnimation()
            folderAnimation.hideView()
        }
        if (context.hasNoPendingFiles()) {
            // Checking for GONE first keeps an animation that is already showing from being
            // restarted.
            if (addAnimation.visibility == View.GONE) {
                addAnimation.showView()
                addAnimation.playAnimation()
            }
        }
    }
}
