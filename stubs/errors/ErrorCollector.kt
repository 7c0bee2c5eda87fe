// Stand-in for an unidentified error collector (a list of errors and a listener) that
// com/applovin/exoplayer2/i/o_2 fills.
package errors

import listeners.FailureListener

class ErrorCollector(val listener: FailureListener) {
    val errors: MutableList<Exception> = ArrayList()
}
