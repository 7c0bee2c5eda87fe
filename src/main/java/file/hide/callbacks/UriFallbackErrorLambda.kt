/*
 * Error callback that discards the view's capture for the stored Uri, then prints the Throwable's
 * stack trace.
 */
package file.hide.callbacks

import android.net.Uri
import kotlin.jvm.internal.Lambda

class UriFallbackErrorLambda(val view: VaultView, val uri: Uri) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val error = p1 as Throwable
    view.discardCapture(uri)
    error.printStackTrace()
    return Unit
  }
}
