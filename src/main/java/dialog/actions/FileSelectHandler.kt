/*
 * OK-button handler that acts only while the dialog shows. If a file is stored in the shared ref,
 * it stops and hides a visible animation, passes the file to the callback and dismisses the
 * dialog. With no file, it shows a toast and leaves the dialog open.
 */
package dialog.actions

import android.app.Dialog
import android.content.Context
import android.view.View
import app.media.util.hideView
import app.media.util.showToast
import com.airbnb.lottie.LottieAnimationView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import kotlin.jvm.internal.Ref

internal class FileSelectHandler(
    private val dialog: Dialog,
    private val fileHolder: Ref.ObjectRef<FileModel?>,
    private val animationView: LottieAnimationView,
    private val callback: (FileModel) -> Unit,
    private val context: Context,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (dialog.isShowing) {
            val file = fileHolder.element
            if (file != null) {
                if (animationView.visibility == View.VISIBLE) {
                    animationView.cancelAnimation()
                    animationView.pauseAnimation()
                    animationView.hideView()
                }
                // The callback runs before dismissal, so it is called while the dialog is still
                // showing.
                callback(file)
                dialog.dismiss()
            } else {
                context.showToast(R.string.please_select_a_folder, false)
            }
        }
    }
}
