/*
 * Builds and shows the app's modal dialogs. createDialog gives each one the same untitled,
 * transparent, animated window at a fixed width, and each show function then fills the layout's
 * views, wires the buttons to click handlers and shows the dialog. Every show function returns at
 * once on a null context. Most shown handlers check isShowing before acting, so a click that
 * arrives after the dialog has closed does nothing. The input and rename confirm buttons leave
 * closing the dialog to their callback.
 */
package dialog.actions

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.util.findActivity
import app.media.util.hasNoPendingFiles
import app.media.util.hideIme
import app.media.util.setThrottledClickListener
import app.media.util.showIme
import app.media.util.showToast
import app.media.util.showView
import com.airbnb.lottie.LottieAnimationView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.FileModel
import constants.UrlConstants
import folder.ui.FolderAdapter
import java.util.ArrayList
import kotlin.jvm.internal.Ref

object DialogFactory {
/**
 * The window width is the dialog_month_width dimension in pixels, truncated to Int, and falls back
 * to 0 with a null context; the height wraps the content.
 */
fun createDialog(context: Context?, layoutRes: Int, cancelable: Boolean): Dialog {
    val dialog = Dialog(context)
    // This must come before setContentView below, because requesting a window feature after the
    // content is set throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.getWindow()?.setBackgroundDrawableResource(R.color.transparent)
    dialog.getWindow()?.getAttributes()?.windowAnimations = R.style.ReportDialog
    dialog.setContentView(layoutRes)
    dialog.getWindow()?.setLayout((context?.resources?.getDimension(R.dimen.dialog_month_width)?.toInt() ?: 0), ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog.setCancelable(cancelable)
    return dialog
}

/**
 * Title, message and confirm text each accept a String or other CharSequence, used as is, or an
 * Int string resource id. Anything else, including a null message, shows as empty text.
 */
fun showTextDialog(
    context: Context?,
    title: Any? = null,
    message: Any?,
    confirmText: Any = context?.getString(R.string.txt_ok) ?: "",
    cancelText: Any? = null,
    onConfirm: (() -> Unit)? = null,
    cancelable: Boolean = true
) {
    if (context == null) return
    val dialog = createDialog(context, R.layout.dialog_ok_cancel, cancelable)
    val titleView = dialog.findViewById(R.id.txt_dialog_title) as TextView
    val messageView = dialog.findViewById(R.id.txt_dialog_text) as TextView
    val confirmView = dialog.findViewById(R.id.txt_dialog_ok) as TextView
    val cancelView = dialog.findViewById(R.id.txt_dialog_cancel) as TextView

    // A null title leaves the title view as the layout has it; only a given title is made visible.
    if (title != null) {
        titleView.showView()
        titleView.text = when (title) {
            is String -> title.toString()
            is CharSequence -> title
            is Int -> context.getString(title)
            else -> ""
        }
    }
    messageView.text = when (message) {
        is String -> message.toString()
        is CharSequence -> message
        is Int -> context.getString(message)
        else -> ""
    }
    confirmView.text = when (confirmText) {
        is String -> confirmText.toString()
        is CharSequence -> confirmText
        is Int -> context.getString(confirmText)
        else -> ""
    }
    confirmView.setThrottledClickListener(ListUpdateHandler(0, dialog, onConfirm))
    // A null or non-text cancel caption becomes empty, which hides the cancel button below. For
    // example, cancelText = null gives a dialog with only the confirm button.
    val cancelStr: CharSequence = when (cancelText) {
        is CharSequence -> cancelText
        is Int -> context.getString(cancelText)
        else -> ""
    }
    // Whitespace-only captions count as empty too, so "  " also hides the button.
    if (cancelStr.length == 0 || cancelStr.isBlank()) {
        cancelView.visibility = View.GONE
    } else {
        cancelView.text = cancelStr
        cancelView.setThrottledClickListener(DismissThenRunHandler(null, dialog))
    }
    // The guard keeps show from being called on a dialog that is already on screen.
    if (!dialog.isShowing()) dialog.show()
}

// The named form the browser lists use: the title is the question, with no message below it.
fun showTextDialog(
    activity: Context?,
    title: Any?,
    negativeCaption: Any?,
    positiveCaption: Any,
    positiveCallback: (() -> Any?)?,
    isCancelable: Boolean
) = showTextDialog(activity, title, null, positiveCaption, negativeCaption, positiveCallback?.let { { it(); Unit } }, isCancelable)

/**
 * Asks for one line of text. The value is trimmed before it is checked and before it goes to
 * onConfirm, together with the dialog, so the caller decides when to close it.
 */
fun showInputDialog(context: Context?, onConfirm: (Dialog, String) -> Unit) {
    if (context == null) return
    val dialog = createDialog(context, R.layout.dialog_input, true)
    val editText = dialog.findViewById(R.id.edit_input) as AppCompatEditText
    val confirmView = dialog.findViewById(R.id.txt_dialog_ok) as TextView
    val cancelView = dialog.findViewById(R.id.txt_dialog_cancel) as TextView
    // Focus goes to the field first so that the keyboard opened by showIme types into it.
    editText.requestFocus()
    showIme(editText)

    confirmView.setThrottledClickListener(object : (Any?) -> Any? {
        override fun invoke(view: Any?): Any? {
            val d = dialog
            if (d.isShowing()) {
                val text = editText.getText().toString().trim()
                // Blank input shows the invalid folder name toast and keeps the dialog open for
                // another try. For example, "   " trims to empty and is rejected.
                if (text.isBlank()) {
                    context.showToast(R.string.invalid_folder_name_entered, false)
                } else {
                    // The keyboard is hidden before the callback runs, because this handler does
                    // not close the dialog.
                    editText.hideIme()
                    onConfirm.invoke(d, text)
                }
            }
            return Unit
        }
    })

    cancelView.setThrottledClickListener(object : (Any?) -> Any? {
        override fun invoke(view: Any?): Any? {
            val d = dialog
            if (d.isShowing()) d.dismiss()
            return Unit
        }
    })

    if (!dialog.isShowing()) dialog.show()
}

/**
 * Prefills the field with the current name. For a file with an extension, the field shows only the
 * part before the last dot and the extension goes in its own label. onConfirm gets only the
 * trimmed field text, so "clip.mp4" edited to "trip" arrives as "trip".
 */
fun showRenameDialog(context: Context?, fileModel: FileModel, onConfirm: (Dialog, String) -> Unit) {
    if (context == null) return
    val dialog = createDialog(context, R.layout.dialog_rename, true)
    val editText = dialog.findViewById(R.id.edit_name) as AppCompatEditText
    val extensionView = dialog.findViewById(R.id.txt_extension) as TextView
    val confirmView = dialog.findViewById(R.id.txt_dialog_ok) as TextView
    val cancelView = dialog.findViewById(R.id.txt_dialog_cancel) as TextView

    // This is set for every model and set again in each branch below, so the branches decide the
    // final text.
    editText.setText(fileModel.getName())
    var hasExtension = false
    if (fileModel.isDirectory()) {
        editText.setHint(context.getString(R.string.txt_album_name))
        editText.setText(fileModel.getName())
    } else {
        editText.setHint(context.getString(R.string.txt_name))
        if (fileModel.getExtension() != null) {
            // A name with no dot comes back whole from substringBeforeLast.
            editText.setText(fileModel.getName().substringBeforeLast("."))
            hasExtension = true
            extensionView.showView()
            extensionView.text = fileModel.getExtension()
        }
        // A file without an extension keeps its full name in the field, and the extension label
        // stays as the layout has it.
        if (!hasExtension) editText.setText(fileModel.getName())
    }
    editText.requestFocus()
    showIme(editText)

    confirmView.setThrottledClickListener(object : (Any?) -> Any? {
        override fun invoke(view: Any?): Any? {
            val d = dialog
            if (d.isShowing()) {
                val text = editText.getText().toString().trim()
                if (text.isBlank()) {
                    // The toast wording follows the model: folder name for directories, file name
                    // otherwise.
                    val msg = if (fileModel.isDirectory()) R.string.invalid_folder_name_entered else R.string.invalid_file_name_entered
                    context.showToast(msg, false)
                } else {
                    // Unlike the input dialog, this handler does not hide the keyboard before the
                    // callback.
                    onConfirm.invoke(d, text)
                }
            }
            return Unit
        }
    })

    cancelView.setThrottledClickListener(object : (Any?) -> Any? {
        override fun invoke(view: Any?): Any? {
            val d = dialog
            if (d.isShowing()) d.dismiss()
            return Unit
        }
    })

    if (!dialog.isShowing()) dialog.show()
}

/**
 * Lists folders to choose from. The chosen folder is reported through onFolder only when the
 * confirm button is pressed, while the close button is given onOther. The folders list must hold
 * FileModel items, because the adapter helper casts it.
 */
fun showFolderPicker(
    context: Context?,
    folders: ArrayList<*>,
    title: Int,
    onFolder: (FileModel) -> Unit,
    onOther: () -> Unit
) {
    if (context == null) return
    val dialog = createDialog(context, R.layout.dialog_folder_list, true)
    val recyclerView = dialog.findViewById(R.id.recycler_list) as RecyclerView
    recyclerView.setLayoutManager(LinearLayoutManager(context))
    recyclerView.setHasFixedSize(true)
    val titleView = dialog.findViewById(R.id.txt_dialog_title) as TextView
    val closeButton = dialog.findViewById(R.id.toolbar_close_button) as ImageView
    val cancelView = dialog.findViewById(R.id.txt_dialog_cancel) as TextView
    val confirmView = dialog.findViewById(R.id.txt_dialog_ok) as TextView
    val animLoading = dialog.findViewById(R.id.anim_loading_next_item) as LottieAnimationView
    val animRightArrow = dialog.findViewById(R.id.anim_right_arrow) as LottieAnimationView

    // The loading animation starts only when the context reports no pending files and the view is
    // still GONE, so an animation that is already showing is not restarted.
    if (context.hasNoPendingFiles()) {
        if (animLoading.visibility == View.GONE) {
            animLoading.showView()
            animLoading.playAnimation()
        }
    }
    titleView.text = context.getString(title)

    // Holds the folder picked in the list until the confirm button is pressed
    val fileRef = Ref.ObjectRef<FileModel?>()
    // The row handler and the confirm handler both receive fileRef, along with the confirm view,
    // the arrow animation and the context, so a row choice can reach the confirm step.
    val chosenCallback = FileChosenHandler(fileRef, confirmView, animLoading, context, animRightArrow)
    recyclerView.setAdapter(FolderAdapter(context, folders, chosenCallback))
    confirmView.setThrottledClickListener(FileSelectHandler(dialog, fileRef, animRightArrow, onFolder, context))
    // Only the close button is given onOther; the cancel button gets a handler built from the
    // dialog alone.
    closeButton.setThrottledClickListener(DismissAfterCallback(onOther, dialog))
    cancelView.setThrottledClickListener(MultiActionHandler(dialog, 0))
    if (!dialog.isShowing()) dialog.show()
}

/**
 * Asks where hidden files should be restored. onOk receives whether the original-location option
 * was checked at the moment confirm was pressed; cancel closes the dialog without calling onOk.
 */
fun showUnhideDialog(context: Context?, fileCount: Int, onOk: (Boolean) -> Unit) {
    if (context == null) return
    val dialog = createDialog(context, R.layout.dialog_unhide_location, true)
    val titleView = dialog.findViewById(R.id.txt_dialog_title) as TextView
    val descView: TextView = dialog.findViewById(R.id.txt_unhide_desc) as RadioButton
    val radioButton = dialog.findViewById(R.id.radio_show_in_original_location) as RadioButton
    val confirmView = dialog.findViewById(R.id.txt_dialog_ok) as TextView
    val cancelView = dialog.findViewById(R.id.txt_dialog_cancel) as TextView

    // fileCount fills the format argument of the title string, for example 3 for three files.
    titleView.text = String.format(context.getString(R.string.how_do_you_want_to_unhide_your_files), fileCount)
    val tos = UrlConstants.TOS
    val privacy = UrlConstants.PRIVACY
    val tosPrivacy = context.getString(R.string.tos_and_privacy)
    descView.text = tos.replace(privacy, tosPrivacy, false)
    // The option starts from the saved app setting each time the dialog opens.
    radioButton.setChecked(MyApplication.getInstance().appSettingsModel.getShouldUnhideToOriginalPath())
    confirmView.setThrottledClickListener(object : (Any?) -> Any? {
        override fun invoke(v: Any?): Any? {
            val d = dialog
            if (d.isShowing()) {
                val shouldUnhideToOriginalPath = radioButton.isChecked()
                // The callback runs before the dismiss, while the dialog is still showing.
                onOk(shouldUnhideToOriginalPath)
                d.dismiss()
            }
            return Unit
        }
    })
    cancelView.setThrottledClickListener(object : (Any?) -> Any? {
        override fun invoke(v: Any?): Any? {
            val d = dialog
            if (d.isShowing()) d.dismiss()
            return Unit
        }
    })
    if (!dialog.isShowing()) dialog.show()
}

// The picker lists folders with the vault's folder adapter: a row tap chooses the folder and the
// row menu actions do nothing.
@Suppress("UNCHECKED_CAST")
private fun FolderAdapter(context: Context, folders: ArrayList<*>, onFolderChosen: (FileModel) -> Unit): FolderAdapter =
    FolderAdapter(context.findActivity()!!, folders as ArrayList<FileModel>, onFolderChosen, {}, {}, {}, {})
}
