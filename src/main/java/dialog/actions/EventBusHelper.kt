/*
 * A single PublishSubject that any code can post to and listen on by event class.
 */
package dialog.actions

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide event bus: every posted event reaches the listeners of its class that are subscribed at
 * that moment.
 */
object EventBusHelper {
    /**
     * toSerialized lets several threads post without breaking the stream's order of calls.
     */
    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        events.onNext(event)
    }

    /**
     * ofType passes instances of eventType, subclasses included.
     */
    fun <T> listen(eventType: Class<T>): Observable<T> = events.ofType(eventType)
}
