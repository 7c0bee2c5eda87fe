// Stand-in for another merged future-attacher lambda (common/CallbackAdapter).
package adapters

import futures.FutureBridge

class AttacherAdapter(val target: Any, val kind: Int) : FutureBridge.Attacher {
    override fun setRequestFuture(completer: FutureBridge.ResultSetter): Any = "AttacherAdapter"
}
