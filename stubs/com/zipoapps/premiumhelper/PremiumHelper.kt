// Stand-in for the closed ads/billing SDK's entry point (no registry serves the SDK). It keeps the
// configuration it is given, always answers "not premium" and shows no ads.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.app.Application
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

class PremiumHelper private constructor(val application: Application, val configuration: PremiumHelperConfiguration) {
    /** Ad display state; h is set by the app before it asks for an interstitial. */
    class AdState {
        @JvmField
        var h = false
    }

    @JvmField
    val n = AdState()

    fun hasActivePurchase() = false

    /** Without a purchase the SDK would show an ad here; the stand-in shows none. */
    fun showInterstitialAd(activity: Activity, callback: Any?) {
        n.h = false
    }

    companion object {
        private var instance: PremiumHelper? = null

        @JvmStatic
        fun getInstance(): PremiumHelper =
            instance ?: throw IllegalStateException("PremiumHelper is not initialized")

        /** initialize(application, configuration) */
        fun b(application: Application, configuration: PremiumHelperConfiguration) {
            instance = PremiumHelper(application, configuration)
        }
    }
}

/** The SDK's obfuscated name for [PremiumHelper]; C is its companion. */
object e_2 {
    @JvmField
    val C = PremiumHelper.Companion
}
