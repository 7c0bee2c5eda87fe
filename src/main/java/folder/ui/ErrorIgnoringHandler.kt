/*
 * Throwable handler with an empty invoke; any error given to it is discarded.
 */
package folder.ui

object ErrorIgnoringHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
