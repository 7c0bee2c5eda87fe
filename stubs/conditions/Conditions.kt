// Stand-in for the condition type app/filter/PredicateHolder declares (unidentified; no member is
// called).
package conditions

interface Conditions {
    interface Condition
}
