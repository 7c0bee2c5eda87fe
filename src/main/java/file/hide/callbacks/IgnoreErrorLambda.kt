/*
 * Error callback that casts its argument to Throwable and returns Unit without acting on it.
 */
package file.hide.callbacks

import kotlin.jvm.internal.Lambda

object IgnoreErrorLambda : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val error = p1 as Throwable
    return Unit
  }
}
