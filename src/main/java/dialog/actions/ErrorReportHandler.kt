/*
 * One callable whose job depends on mode. Mode 0 treats the argument as a click and dismisses the
 * target dialog. Mode 1 gives a FileModel list to the target adapter. Any other mode passes an
 * Exception to the target ErrorCallback, tagged ExportErrorKind.UNKNOWN.
 */
package dialog.actions

import android.app.Dialog
import android.view.View
import com.jalleria.videophoto.data.model.FileModel
import file.hide.callbacks.ErrorCallback
import file.hide.errors.ExportErrorKind
import ui.files.FileListAdapter

internal class ErrorReportHandler(
    private val target: Any,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // The target and argument must have the types this mode expects. A mismatch throws
        // ClassCastException at the cast.
        when (mode) {
            0 -> {
                arg as View
                val dialog = target as Dialog
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            1 -> {
                val list = arg as List<FileModel>
                val adapter = target as FileListAdapter
                adapter.setFiles(list)
            }

            else -> {
                val e = arg as Exception
                val callback = target as ErrorCallback
                callback(e, ExportErrorKind.UNKNOWN)
            }
        }
    }
}
