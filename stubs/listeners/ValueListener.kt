// Stand-in for an unidentified value listener that app/crash/CrashlyticsBridge forwards to.
package listeners

interface ValueListener {
    fun invoke(value: Any?)
}
