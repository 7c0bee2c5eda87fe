// Stand-in for the closed ads/billing SDK's rate-dialog settings (no registry serves the SDK).
package H9

/** Rate dialog style; the first value is its drawable. */
class i(val drawable: Int, val b: Any?, val c: Any?, val d: Any?, val e: Any?, val f: Any?)

/** The two support e-mails: a, then b (VIP). */
class j_2(@JvmField val a: String, @JvmField val b: String)
