// Stand-in for the closed ads/billing SDK's configuration keys (no registry serves the SDK). Each
// key's a is the name under which its value is stored in the configuration map.
package v9

class b_2 private constructor(@JvmField val a: String) {
    /** Rate dialog type. */
    enum class e_2 { STARS, THUMBSUP }

    /** Ad capping type. */
    enum class b_3 { SESSION }

    companion object {
        @JvmField val k = b_2("main_sku")
        @JvmField val l = b_2("onetime_offer")
        @JvmField val m = b_2("onetime_offer_strikethrough")
        @JvmField val n = b_2("banner_ad_unit")
        @JvmField val o = b_2("interstitial_ad_unit")
        @JvmField val p = b_2("native_ad_unit")
        @JvmField val q = b_2("rewarded_ad_unit")
        @JvmField val r = b_2("exit_banner_ad_unit")
        @JvmField val s = b_2("exit_native_ad_unit")
        @JvmField val v = b_2("rate_us_session_start")
        @JvmField val w = b_2("rate_us_mode")
        @JvmField val y = b_2("terms_url")
        @JvmField val z = b_2("privacy_url")
        @JvmField val C = b_2("show_trial_on_cta")
        @JvmField val D = b_2("interstitial_capping_seconds")
        @JvmField val E = b_2("interstitial_capping_type")
        @JvmField val G = b_2("onaction_capping_seconds")
        @JvmField val J = b_2("onaction_capping_type")
        @JvmField val X = b_2("show_relaunch_on_resume")
        @JvmField val b0 = b_2("ads_provider")
        @JvmField val d0 = b_2("applovin_mrec")
        @JvmField val o0 = b_2("rate_dialog_type")
        @JvmField val p0 = b_2("support_email")
        @JvmField val q0 = b_2("support_vip_email")
    }
}
