/*
 * Error callback that prints the Throwable's stack trace and returns Unit; any other argument type
 * throws ClassCastException.
 */
package file.hide.callbacks

import kotlin.jvm.internal.Lambda

object StackTraceLogLambda : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val error = p1 as Throwable
    error.printStackTrace()
    return Unit
  }
}
