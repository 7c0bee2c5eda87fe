// Stand-in for the unidentified holder whose result app/browser/ui/ModelHandler returns in its
// other mode (named pending.PendingResult there; no file defines it).
package pending

open class PendingResult(val result: Any?)
