/*
 * Groups several small checks behind one class whose kind picks the rule: a non-empty list test,
 * numeric range tests, frame-id matching and bundle restoring, plus a float hash helper.
 */
package app.filter

import android.os.Bundle
import com.applovin.exoplayer2.ax
import conditions.Conditions
import validation.ListValidator
import validation.Validator

class PredicateHolder(val kind: Int) : Conditions.Condition, Validator, ListValidator,
    com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.g.e.g_2.a_2 {

    override fun isValid(it: List<*>): Boolean {
        return it.size >= 1
    }

    override fun validate(value: Any): Boolean {
        when (kind) {
            // Kind 1 and any unlisted kind accept a Double in 0.0..1.0 inclusive, so 1.0 passes
            // and 1.5 fails; a value that is not a Double throws on the cast.
            1 -> { val v = (value as Double).toDouble(); return v >= 0.0 && v <= 1.0 }
            2 -> return (value as Long).toLong() >= 0L
            else -> { val v = (value as Double).toDouble(); return v >= 0.0 && v <= 1.0 }
        }
    }

    override fun evaluate(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        when (kind) {
            // COMM or MLLT frames (COM / MLL in version 2)
            0 -> return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)) ||
                        (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2))
            else -> return com.applovin.exoplayer2.g.e.g_2.c(version, id0, id1, id2, id3)
        }
    }

    override fun fromBundle_3(bundle: Bundle): com.applovin.exoplayer2.g_2 {
        return ax.c(bundle)
    }

    companion object {
        /**
         * The Int arithmetic wraps on overflow; with value 0f, seed 1 and prime 31 the result is
         * 31.
         */
        @JvmStatic fun combineHash(value: Float, seed: Int, prime: Int) = (value.toBits() + seed) * prime
    }
}
