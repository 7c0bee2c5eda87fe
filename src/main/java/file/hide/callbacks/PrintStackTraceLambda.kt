/*
 * A stateless, shared error callback: it prints the stack trace of the Throwable it gets and
 * returns Unit.
 */
package file.hide.callbacks

import kotlin.jvm.internal.Lambda

object PrintStackTraceLambda : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    // Same as StackTraceLogLambda. A non-Throwable input throws ClassCastException.
    val throwable = p1 as Throwable
    throwable.printStackTrace()
    return Unit
  }
}
