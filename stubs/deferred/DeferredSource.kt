// Stand-ins for a deferred event source and its handlers, as common/CallbackAdapter calls them.
package deferred

interface ReadyHandler

interface DeferredSource {
    fun whenReady(handler: ReadyHandler)
}

// A source that is not there yet: it drops the handler.
open class PendingSource : DeferredSource {
    override fun whenReady(handler: ReadyHandler) {
    }
}
