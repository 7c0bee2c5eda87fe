/*
 * Bundles several callback interfaces into one class, with the integer kind fixed at construction
 * deciding which rule validate and isValid apply. validate casts the value to Double for kind 5
 * and to Long for every other kind, then range-checks it. isValid checks only the list's size, and
 * the minimum depends on kind. The companion helpers are stateless string and logging utilities.
 */
package app.bridge

import android.os.Bundle
import checks.Checker
import com.google.android.gms.measurement.internal.zzfy
import com.yandex.mobile.ads.impl.fp0
import com.yandex.mobile.ads.impl.ov
import com.yandex.mobile.ads.impl.ri
import com.google.android.exoplayer2.util.ListenerSet
import java.lang.reflect.Constructor
import listeners.EventListener
import text.Token
import validation.ListValidator
import validation.Validator

// kind selects which rule the shared callbacks apply
class RangeValidator(@JvmField val kind: Int) : ListValidator, Validator, ri.a_2, ov.a_2.a_3, Checker, ListenerSet.Event<Any> {

    companion object {
        @JvmStatic
        fun withToken(prefix: String, token: Token?): String {
            // A null token is appended as the text "null", so withToken("id=", null) gives
            // "id=null".
            return StringBuilder(prefix).append(token).toString()
        }

        @JvmStatic
        fun concat(first: String, second: String?, third: String?): String {
            // Null parts become "null" as well: concat("a", null, "c") gives "anullc".
            return StringBuilder(first).append(second).append(third).toString()
        }

        @JvmStatic
        fun logMessage(service: zzfy, message: String?) {
            service.zzay().zzj().zza(message)
        }
    }

    override fun a(): Constructor<*> = ov.d()

    /**
     * This returns true whatever the kind is.
     */
    override fun isEnabled(): Boolean = true

    override fun validate(value: Any): Boolean {
        return when (kind) {
            // A value that is not a boxed Long throws ClassCastException here rather than
            // returning false.
            3 -> (value as Long) >= 0L
            5 -> {
                val doubleValue = value as Double
                // Both ends are inclusive, so 0.0 and 1.0 pass and 1.01 fails; NaN fails both
                // comparisons.
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            else -> (value as Long) >= 0L
        }
    }

    override fun fromBundle_2(bundle: Bundle): ri = fp0.h_2.b(bundle)

    override fun invoke(listener: Any) {
        // Only the cast runs here, so a listener of any other type throws ClassCastException.
        listener as EventListener
    }

    override fun isValid(list: List<*>): Boolean {
        return when (kind) {
            // A one-element list passes only for kind 2; every other kind needs at least two
            // elements.
            2 -> list.size >= 1
            else -> list.size >= 2
        }
    }

    /**
     * The instance always gets kind 11, so it uses the non-negative Long rule and the two-element
     * list rule.
     */
    constructor(type: EventListener.Info, name: String, min: Long, max: Long) : this(11)
}
