// Stand-in for a pending capture request that holds its completer (common/CallbackAdapter).
package common

import futures.FutureBridge

class PendingRequest {
    var completer: FutureBridge.ResultSetter? = null
}
