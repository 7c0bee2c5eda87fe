// Stand-in for an unidentified value callback that app/crash/CrashlyticsBridge forwards to.
package callbacks

interface ValueCallback {
    fun invoke(value: Any?)
}
