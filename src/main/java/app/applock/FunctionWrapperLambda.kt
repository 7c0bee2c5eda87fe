/*
 * Wraps a no-argument action as a function object that simply runs it when invoked.
 */
package app.applock

class FunctionWrapperLambda(
    val action: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        action()
    }
}
