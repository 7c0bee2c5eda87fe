/*
 * Passes a loaded List to the view's onFoldersLoaded; the elements are not checked, so
 * non-FileModel items reach the view as they are.
 */
package file.hide.callbacks

import com.jalleria.videophoto.data.model.FileModel
import kotlin.jvm.internal.Lambda

class ListUpdateLambda(val view: VaultView) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val list = p1 as List<*>
    @Suppress("UNCHECKED_CAST")
    view.onFoldersLoaded(list as List<FileModel>)
    return Unit
  }
}
