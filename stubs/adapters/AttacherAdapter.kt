// Stand-in for another merged future-attacher lambda (common/CallbackAdapter): it hands the
// step's completer on to the controller, which attaches it where the step's value will arrive.
package adapters

import futures.FutureBridge

class AttacherAdapter(val target: Any, val kind: Int) : FutureBridge.Attacher {
    override fun setRequestFuture(completer: FutureBridge.ResultSetter): Any =
        (target as FutureBridge.Attacher).setRequestFuture(completer)
}
