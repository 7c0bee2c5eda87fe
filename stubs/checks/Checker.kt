// Stand-in for a library "is enabled" check that app/bridge/RangeValidator and
// SubscriptionRegistry implement (unidentified; only isEnabled()).
package checks

interface Checker {
    fun isEnabled(): Boolean
}
