/*
 * Groups subscription bookkeeping with several kind-dependent callbacks. addSubscription records
 * real subscriptions on an owner, and closeSubscriptions closes each recorded one and then empties
 * the owner's collection, so a second call finds nothing to close. apply reports whether a cursor
 * has any rows. validate range-checks a Double for kind 1 and a Long otherwise, while isValid
 * ignores kind.
 */
package app.bridge

import android.database.Cursor
import checks.Checker
import database.QueryRunner
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import handles.Subscription
import listeners.EventListener
import subscriptions.SubscriptionOwner
import validation.ListValidator
import validation.Validator

// kind selects which rule the shared callbacks apply
class SubscriptionRegistry(@JvmField val kind: Int) : Validator, ListValidator, QueryRunner.CursorFunction, Checker, ListenerSet.IterationFinishedEvent<Any> {

    companion object {
        @JvmStatic
        fun addSubscription(owner: SubscriptionOwner, subscription: Subscription?) {
            // The shared empty subscription is never tracked
            if (subscription != null && subscription !== Subscription.EMPTY) {
                owner.subscriptions.add(subscription)
            }
        }

        @JvmStatic
        fun closeSubscriptions(owner: SubscriptionOwner) {
            for (subscription in owner.subscriptions) {
                // If one close throws, the loop stops and clear never runs, so every subscription
                // stays in the owner.
                subscription.close()
            }
            // Clearing only after the loop leaves the collection unchanged while it is being
            // iterated.
            owner.subscriptions.clear()
        }

        @JvmStatic
        fun builderOf(first: String?, second: String?): StringBuilder {
            // Null arguments append as "null", so builderOf(null, "x") holds "nullx".
            return StringBuilder().append(first).append(second)
        }
    }

    /**
     * Returns a boxed Boolean: true for one or more rows and false for an empty cursor.
     */
    override fun apply(cursor: Any): Any = (cursor as Cursor).count > 0

    override fun invoke(listener: Any, flags: FlagSet) {
        // The cast is nullable, so a null listener passes, while a non-null listener of another
        // type throws.
        listener as EventListener?
    }

    /**
     * This returns false whatever the kind is.
     */
    override fun isEnabled(): Boolean = false

    override fun validate(value: Any): Boolean {
        return when (kind) {
            1 -> {
                val doubleValue = value as Double
                // Both ends are inclusive: 0.5 passes, while 1.5 and NaN fail.
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            // Kind 2, kind 4 and every other kind share the same test, so 0L passes and -1L fails.
            2 -> (value as Long) >= 0L
            4 -> (value as Long) >= 0L
            else -> (value as Long) >= 0L
        }
    }

    override fun isValid(list: List<*>): Boolean {
        // A list of exactly two elements passes even if both are null.
        return list.size >= 2
    }
}
