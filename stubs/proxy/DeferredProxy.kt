// Stand-in for the proxy that keeps handlers while its source is pending (common/CallbackAdapter).
package proxy

import deferred.DeferredSource
import deferred.PendingSource
import deferred.ReadyHandler

class DeferredProxy(var source: DeferredSource = PendingSource()) {
    val pendingHandlers: MutableList<ReadyHandler> = ArrayList()
}
