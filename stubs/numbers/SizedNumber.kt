// Stand-in for a number holder of an unidentified library (app/util/JsonTruncator.bitLength):
// an optional BigInteger value and a bit size.
package numbers

import java.math.BigInteger

open class SizedNumber(val value: BigInteger?, private val size: Int) {
    fun bitSize(): Int = size
}
