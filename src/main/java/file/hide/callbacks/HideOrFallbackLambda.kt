/*
 * One callback class whose use is picked by the constructor. The Uri constructor (kind 0) selects
 * a nullable loaded file in the view, or discards the capture when the file is null. The
 * Refreshable/Dismissable constructor (kind 1) takes a Boolean, refreshes on true and dismisses in
 * either case.
 */
package file.hide.callbacks

import android.net.Uri
import base.BaseView
import com.jalleria.videophoto.data.model.FileModel
import dialogs.Dismissable
import dialogs.Refreshable
import kotlin.jvm.internal.Lambda

class HideOrFallbackLambda : Lambda<Any?>, (Any?) -> Any? {
  val kind: Int
  val target: BaseView
  val argument: Any?

  constructor(presenter: VaultPresenter, view: VaultView, uri: Uri) : super(1) {
    kind = 0
    target = view
    argument = uri
  }

  constructor(refreshable: Refreshable, dismissable: Dismissable) : super(1) {
    kind = 1
    target = refreshable
    argument = dismissable
  }

  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val file = p1 as FileModel?
        val view = target as VaultView
        // selected is Unit only when a file was passed, so the null check below is the fallback
        // for a missing file.
        val selected: Unit? = if (file != null) {
          view.onFileSelected(file)
          Unit
        } else {
          null
        }
        if (selected == null) {
          view.discardCapture(argument as Uri)
        }
        return Unit
      }
      else -> {
        val isRename = p1 as Boolean
        // The dismiss below runs whether or not the refresh happened.
        if (isRename) {
          (target as Refreshable).refresh()
        }
        (argument as Dismissable).dismiss()
        return Unit
      }
    }
  }
}
