/*
 * Adapts IgnoreErrorLambda to an RxJava Consumer by passing each accepted value to its invoke.
 */
package file.hide.callbacks

class ThrowableConsumer(val onError: IgnoreErrorLambda) : io.reactivex.functions.Consumer<Any?> {
  override fun accept(o: Any?) {
    onError.invoke(o)
  }
}
