/*
 * Serves as an RxJava Consumer or Function over one untyped target: accept picks ModelHandler
 * (mode 0) or MenuOrErrorLambda by mode, while apply ignores mode.
 */
package app.browser.ui

import file.hide.callbacks.MenuOrErrorLambda
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import transform.TransformLambda
import transform.TransformResult

class ConsumerAdapter(val target: Any, val mode: Int): Consumer<Any?>, Function<Any?, Any?> {
    override fun accept(value: Any?) {
        when (mode) {
            0 -> (target as ModelHandler).invoke(value)
            else -> (target as MenuOrErrorLambda).invoke(value)
        }
    }

    override fun apply(value: Any): Any? {
        // A result that is not a TransformResult throws ClassCastException here.
        return (target as TransformLambda).invoke(value) as TransformResult
    }
}
