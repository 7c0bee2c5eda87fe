/*
 * Result callback for loading a Uri: a non-empty list selects its first file in the view and
 * ignores the rest, while an empty list discards the capture for that Uri.
 */
package file.hide.callbacks

import android.net.Uri
import com.jalleria.videophoto.data.model.FileModel
import kotlin.jvm.internal.Lambda

class FileOrUriLambda(val view: VaultView, val uri: Uri) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    @Suppress("UNCHECKED_CAST")
    val files = p1 as List<FileModel>
    if (!files.isEmpty()) {
      view.onFileSelected(files[0])
    } else {
      view.discardCapture(uri)
    }
    return Unit
  }
}
