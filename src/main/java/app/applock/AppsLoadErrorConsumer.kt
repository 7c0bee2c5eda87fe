/*
 * Adapts an ActionLambda to the Rx Consumer interface, so a failed load's Throwable goes to that
 * lambda unchanged.
 */
package app.applock

import io.reactivex.functions.Consumer

/** The Rx error consumer of the installed-apps load: hands the error to action. */
class AppsLoadErrorConsumer(private val action: ActionLambda, private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        action.invoke(error)
    }
}
