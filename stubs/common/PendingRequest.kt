// Stand-in for a pending capture request that holds its completer (common/CallbackAdapter).
package common

import androidx.concurrent.futures.CallbackToFutureAdapter

class PendingRequest {
    var completer: CallbackToFutureAdapter.Completer<Any>? = null
}
