/*
 * Two callbacks in one class, chosen by kind. Kind 0 treats its argument as a Throwable, discards
 * the capture for the stored Uri and prints the trace. Any other kind maps a clicked MenuItem to
 * the FileListAdapter action for the stored file.
 */
package file.hide.callbacks

import android.net.Uri
import android.view.MenuItem
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel
import kotlin.jvm.internal.Lambda
import ui.files.FileListAdapter

class MenuOrErrorLambda(val kind: Int, val target: Any?, val argument: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val error = p1 as Throwable
        val uri = argument as Uri
        (target as VaultView).discardCapture(uri)
        error.printStackTrace()
        return Unit
      }
      else -> {
        val item = p1 as MenuItem
        val file = argument as FileModel
        val adapter = target as FileListAdapter
        // Item ids other than these five are ignored, and every click still returns Unit.
        when (item.itemId) {
          R.id.action_more -> adapter.onMore(file)
          R.id.action_rename -> adapter.onRename(file)
          R.id.action_select -> adapter.onSelect(file)
          R.id.action_share -> adapter.onShare(file)
          R.id.action_delete -> adapter.onDelete(file)
        }
        return Unit
      }
    }
  }
}
