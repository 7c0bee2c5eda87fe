// Stand-in for another merged future-attacher lambda (common/CallbackAdapter): it hands the
// step's completer on to the controller, which attaches it where the step's value will arrive.
package adapters

import androidx.concurrent.futures.CallbackToFutureAdapter

class AttacherAdapter(val target: Any, val kind: Int) : CallbackToFutureAdapter.Resolver<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? =
        (target as CallbackToFutureAdapter.Resolver<Any>).attachCompleter(completer)
}
