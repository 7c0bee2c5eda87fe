// Stand-in for the closed ads/billing SDK's screen-orientation setting (no registry serves the SDK).
package r9

class a_2 {
    enum class b_2 { PORTRAIT }

    companion object {
        @JvmField
        var a: b_2? = null
    }
}
