// Stand-in for the closed ads/billing SDK's configuration (no registry serves the SDK): the values
// MyApplication collects and validates, kept as given.
package com.zipoapps.premiumhelper.configuration.appconfig

import android.app.Activity
import android.os.Bundle

class PremiumHelperConfiguration(
    val mainActivityClass: Class<out Activity>,
    val introActivityClass: Class<out Activity>?,
    val pushMessageListener: Any?,
    val startLikeProTextNoTrial: Any?,
    val startLikeProActivityLayout: IntArray,
    val startLikeProTextTrial: Any?,
    val startLikeProProgress: Any?,
    val relaunchPremiumActivityLayout: IntArray,
    val relaunchOneTimeActivityLayout: IntArray,
    val isDebugMode: Boolean,
    val j: Boolean,
    val skipLayoutChecks: Boolean,
    val rateDialogConfiguration: H9.i?,
    val adManagerTestIds: Bundle,
    val configMap: Map<String, String>,
) {
    /** The SDK's Builder(isDebugMode); its fields keep the SDK's one-letter names. */
    class a_2(debugMode: Int) {
        @JvmField val a: MutableMap<String, String> = HashMap()
        @JvmField var b: Any? = null
        @JvmField var c = IntArray(0)
        @JvmField var f = IntArray(0)
        @JvmField var g = IntArray(0)
        @JvmField var h: Class<out Activity>? = null
        @JvmField var i: Class<out Activity>? = null
        @JvmField var j = debugMode != 0
        @JvmField var k = false
        @JvmField var l: H9.i? = null
        @JvmField val m = Bundle()

        fun a(key: v9.b_2, value: Any) {
            a[key.a] = value.toString()
        }
    }
}
