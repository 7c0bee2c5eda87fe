/*
 * Arithmetic on 113-bit binary-polynomial field elements stored as two longs (64 bits plus 49 in
 * the second), plus three unrelated helpers. multiply splits each operand into 57-bit halves and
 * does a three-product Karatsuba step through multiplyChunk, which gives an unreduced product in
 * four longs. reduce folds that back to two longs, and multiplyReduce chains the two with an
 * 8-long buffer that also serves as multiplyChunk's lookup table. squareTimes squares repeatedly
 * by spreading bits and reducing, and xor adds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package math.gf2

import org.bouncycastle.math.raw.Interleave
import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.hypot

object BinaryFieldMath {

  /**
   * Addition in characteristic 2 is XOR; all four words are touched, so every array needs length 4
   * even for two-word elements.
   */
  @JvmStatic
  fun xor(a: LongArray, b: LongArray, out: LongArray) {
    out[0] = a[0] xor b[0]
    out[1] = a[1] xor b[1]
    out[2] = a[2] xor b[2]
    out[3] = a[3] xor b[3]
  }

  @JvmStatic
  fun multiply(a: LongArray, b: LongArray, out: LongArray) {
    // a0 and b0 take bits 57 to 113 (seven from word 0, the rest from word 1), and a1 and b1 take
    // the low 57 bits, so each chunk product is 57 by 57 bits.
    val a0 = (a[0] ushr 57) xor (a[1] shl 7) and 0x01ffffffffffffffL
    val a1 = a[0] and 0x01ffffffffffffffL
    val b0 = (b[0] ushr 57) xor (b[1] shl 7) and 0x01ffffffffffffffL
    val b1 = b[0] and 0x01ffffffffffffffL
    // Each of the three products takes two 57-bit limbs: the low halves go in tmp[0..1], the high
    // halves in tmp[2..3], and the XOR of the halves in tmp[4..5].
    val tmp = LongArray(2 * 3)

    // out doubles as the lookup table of multiplyChunk
    multiplyChunk(out, tmp, a1, b1, 0)
    multiplyChunk(out, tmp, a0, b0, 2)
    multiplyChunk(out, tmp, a1 xor a0, b1 xor b0, 4)

    // Karatsuba combine in 57-bit limbs with L, H and M as the three products: limb1 = L0^L1^H0^M0
    // and limb2 = L1^H1^H0^M1, while limb0 is tmp[0] and limb3 is z3.
    val c1 = tmp[1] xor tmp[2]
    val z3 = tmp[3]
    val c2 = tmp[3] xor tmp[5]
    tmp[2] = c1 xor tmp[0] xor tmp[4]
    tmp[3] = c2 xor c1

    // Repacks the four limbs at bit offsets 0, 57, 114 and 171 into 64-bit words; out still needs
    // 8 slots because of its use as a table.
    out[0] = tmp[0] xor (tmp[2] shl 57)
    out[1] = (tmp[2] ushr 7) xor (tmp[3] shl 50)
    out[2] = (tmp[3] ushr 14) xor (z3 shl 43)
    out[3] = z3 ushr 21
  }

  @JvmStatic
  fun multiplyChunk(bb: LongArray, c: LongArray, a1: Long, b0: Long, b0Index: Int) {
    // Builds bb[u] = u·b0 carry-less for u from 1 to 7, so one lookup multiplies b0 by a 3-bit
    // digit of a1; bb[0] is never written, so it must already be 0 for a zero digit to add
    // nothing.
    bb[1] = b0
    bb[2] = b0 shl 1
    bb[3] = bb[2] xor b0
    bb[4] = b0 shl 2
    bb[5] = bb[4] xor b0
    bb[6] = bb[3] shl 1
    bb[7] = bb[6] xor b0
    // p1 starts with digit bits 0..2, and the loop takes nine bits at m = 48, 39, 30, 21, 12 and
    // 3, covering bits 3..56; p2 collects the bits shifted past bit 63.
    var p1 = bb[a1.toInt() and 7]
    var p2 = 0L
    var m = 48
    do {
      val ai = (a1 ushr m).toInt()
      val v = bb[ai and 7] xor (bb[(ai ushr 3) and 7] shl 3) xor (bb[(ai ushr 6) and 7] shl 6)
      p1 = p1 xor (v shl m)
      p2 = p2 xor (v ushr -m) // negative shift counts wrap modulo 64, as in Java
      m -= 9
    } while (m > 0)
    c[b0Index] = p1 and 0x01ffffffffffffffL
    // The high limb is p1's bits 57..63 plus p2 moved up 7. The masked term adds back bits lost
    // when the shift by 6 pushes a table entry past bit 63. That happens only if b0's bit 56 and
    // the top bit of a nine-bit group of a1 are both set.
    c[b0Index + 1] = ((((a1 and 0x100804020100800L and ((b0 shl 7) shr 63)) ushr 8) xor p2) shl 7) xor (p1 ushr 57)
  }

  @JvmStatic
  fun reduce(a: LongArray, b: LongArray) {
    // Folds a 226-bit product so that each bit at 113+k moves to k and k+9. For example, a3 = 1
    // (bit 192) becomes bits 79 and 88, which are a1 shifted left by 15 and by 24.
    val a0 = a[0]
    val a1 = a[1]
    val a2 = a[2]
    val a3 = a[3]
    val r = a2 xor ((a3 ushr 40) xor (a3 ushr 49))
    val rHi = a1 xor ((a3 shl 15) xor (a3 shl 24)) xor ((r ushr 40) xor (r ushr 49))
    // Bits of rHi at 49 and above are the overflow left past bit 112; they fold into b[0] at
    // shifts 0 and 9, and b[1] keeps only the low 49 bits.
    val carry = rHi ushr 49
    b[0] = a0 xor ((r shl 15) xor (r shl 24)) xor carry xor (carry shl 9)
    b[1] = 0x0001ffffffffffffL and rHi
  }

  @JvmStatic
  fun squareTimes(times: Int, a: LongArray, b: LongArray) {
    // Squaring a binary polynomial only spreads its bits with zeros between them, so expand64To128
    // gives the unreduced square in four longs.
    val tmp = LongArray(4)
    Interleave.expand64To128(a, 0, 2, tmp, 0)
    var t = times
    // reduces at least once, even for times <= 1
    while (true) {
      reduce(tmp, b)
      // For example, times = 3 squares three times, with each pass reducing into b and then
      // re-expanding from b.
      if (--t <= 0) return
      Interleave.expand64To128(b, 0, 2, tmp, 0)
    }
  }

  @JvmStatic
  fun multiplyReduce(a: LongArray, b: LongArray, c: LongArray) {
    // The buffer is eight longs, zeroed on creation: multiply writes the product to words 0..3 and
    // uses words 0..7 as its table, and word 0 stays zero while the table is in use.
    val c4 = LongArray(2 * 4)
    multiply(a, b, c4)
    reduce(c4, c)
  }

  // Runs func undispatched with the thread context of the given coroutine context installed
  @JvmStatic
  suspend fun invokeInContext(context: CoroutineContext, contXt: Any?, p: Any?, func: suspend (Any?) -> Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { continuation ->
      val oldJob: Any? = updateThreadContext(context, p)
      // contXt is passed to func as its argument, and the completion forwards the final result to
      // the caller's continuation. Restoring the old state in finally undoes the install when func
      // returns, throws or suspends, so the context is present only during this synchronous run.
      try {
        func.startCoroutineUninterceptedOrReturn(contXt, Continuation(context) { continuation.resumeWith(it) })
      } finally {
        restoreThreadContext(context, oldJob)
      }
    }

  /**
   * The result is not clamped: amount 0 gives start and 1 gives stop, 0.25 between 10 and 20 gives
   * 12.5, and values outside 0..1 extrapolate.
   */
  @JvmStatic
  fun lerp(start: Float, stop: Float, amount: Float): Float =
    amount * stop + (1.0f - amount) * start

  /**
   * Computed in double with hypot, which avoids overflow in the squared terms; (0, 0) to (3, 4)
   * gives 5.
   */
  @JvmStatic
  fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float =
    hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
}
