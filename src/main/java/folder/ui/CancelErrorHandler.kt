/*
 * Throwable handler whose invoke does nothing, so any error passed in is dropped.
 */
package folder.ui

object CancelErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
