/*
 * Sets up process-wide state for the app: CameraX defaults, lazily opened plain and encrypted
 * preferences, settings parsed from JSON, an auth model, and a PremiumHelperConfiguration that is
 * built and checked at startup. onCreate must run first, because it stores the singleton that the
 * settings initializer reads its preferences through. The process lifecycle then drives the
 * re-login logic: onStop records when a logged-in user left, and onStart posts a "go_foreground"
 * event when a password prompt is due. Activity callbacks feed that check by remembering which
 * activity stopped last.
 */
package com.jalleria.videophoto.common

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.AppSettingsModel
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import com.jalleria.videophoto.ui.disguise.DisguiseZero
import com.jalleria.videophoto.ui.onboard.OnboardActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import dialog.actions.EventBusHelper
import java.util.Locale

class MyApplication : Application(), Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver, CameraXConfig.Provider {
        /**
         * CameraX reads this from the Application to configure itself with the Camera2 defaults.
         */
        override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    /**
     * Created on first use of `preferences`, so nothing is opened before onCreate has run.
     */
    private val sharedPreferencesLazy = lazy {
        this.getSharedPreferences("com.jalleria.videophoto", MODE_PRIVATE)
    }

    /**
     * Creating this builds or loads an AES256-GCM master key; entry names are encrypted with
     * AES256-SIV and values with AES256-GCM.
     */
    private val encryptedPreferencesLazy = lazy {
        EncryptedSharedPreferences
            .create(
                this,
                "com.jalleria.videophoto.encrypted",
                MasterKey.Builder(this)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
    }

    /**
     * Reads the stored JSON through getInstance(), so this needs onCreate to have set instance
     * first. Missing JSON gives a fresh AppSettingsModel. Null fields are then filled and non-null
     * ones kept: with no saved settings on a "de" device, defaultLanguage and appLanguage both
     * become "de" and disguiseName becomes DisguiseZero's class name.
     */
    private val appSettingsLazy = lazy {
        val gson = Gson()
        val appSettingsStr =
            getInstance().preferences.getString("app_settings_model", null)
        val appSettingsModel = appSettingsStr?.let {
            gson.fromJson(it, AppSettingsModel::class.java)
        }

        (appSettingsModel ?: AppSettingsModel()).apply {
            defaultLanguage = defaultLanguage ?: Locale.getDefault().language
            appLanguage = appLanguage ?: defaultLanguage
            disguiseName = disguiseName ?: DisguiseZero::class.java.name
        }
    }

    private val authModelLazy = lazy(AuthModelFactory)

    private val activityModel by lazy(ActivityModelFactory)

    /**
     * Compared with lastActivityName in onStart, so returning from the login screen does not
     * trigger another prompt.
     */
    private val loginActivityNameLazy = lazy(LoginActivityNameFactory)

    /**
     * Simple class name of the most recently stopped activity; stays null until an activity stops.
     */
    private var lastActivityName: String? = null

    val appSettingsModel get() = appSettingsLazy.value
    val authModel get() = authModelLazy.value
    val preferences get() = sharedPreferencesLazy.value

    companion object {
        /**
         * A plain property getter would be named getInstance() on the JVM and clash with the
         * function below, so Java sees the getter as instance().
         */
        @get:JvmName("instance")
        lateinit var instance: MyApplication
            private set

        @JvmStatic
        fun getInstance(): MyApplication = instance

        /**
         * Set to true in onStart and to false in onStop of the process lifecycle, not per
         * activity.
         */
        var isInForeground = false

        // True until the first-launch flow (onboarding) is done.
        val isInFirstLaunch get() = !dialog.actions.ActivityHelper.isOnboardingCompleted()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onCreate() {
        super<Application>.onCreate()
        // Assigned before anything else, because the lazy settings and other callers reach the
        // application through getInstance().
        instance = this

        // Each process needs its own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = getProcessName()
            // The main process has the same name as the package and keeps the default WebView
            // directory; only the other processes get a suffix.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        registerActivityLifecycleCallbacks(this)
        // Makes the process-wide onStart and onStop below fire when the app as a whole enters or
        // leaves the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Forces the dark theme for AppCompat screens whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

        // buildConfig throws if a required resource string is blank, so a bad resource crashes
        // startup here.
        val premiumHelperConfig = buildConfig(LoginActivity::class.java)
        com.zipoapps.premiumhelper.e_2.C.b(this, premiumHelperConfig)
        r9.a_2.a = r9.a_2.b_2.PORTRAIT
    }

    /**
     * Fills configBuilder from resources and constants, mostly as string entries in
     * configBuilder.a keyed by each key's `a`, then checks those entries and builds the result
     * from the builder's fields.
     */
    private fun buildConfig(mainActivityClass: Class<out Activity?>): PremiumHelperConfiguration {
        val mainSkuName = getString(R.string.inapp_price_strikethough)
        val mainSkuKey = v9.b_2.k

        val configBuilder = PremiumHelperConfiguration.a_2(0)
        // use custom onboarding activity
        configBuilder.i = OnboardActivity::class.java
        configBuilder.h = mainActivityClass
        configBuilder.a[mainSkuKey.a] = mainSkuName
        // Customize start like PRO screens
        configBuilder.c = intArrayOf(R.layout.ph_layout_start_like_pro_horizontal_3)
        // Customize discount screens
        configBuilder.f = intArrayOf(R.layout.ph_layout_relaunch_premium)
        configBuilder.g = intArrayOf(R.layout.ph_layout_relaunch_onetime)

        // Customize rate dialog
        val rateDialogOrder = v9.b_2.o0
        val dialogMode = com.zipoapps.premiumhelper.ui.rate.f_2.b_2.VALIDATE_INTENT
        val iconDrawable =
            H9.i(R.drawable.premium_helper_slider_base_3, null, null, null, null, null)

        val type = v9.b_2.e_2.STARS

        var supportEmails: H9.j_2? = null
        val supportEmail = getString(R.string.feedback_email)
        val supportEmail2 = getString(R.string.feedback_email2)
        // type is fixed to STARS, so this branch always runs and both feedback emails must be
        // non-blank, or an IllegalStateException is thrown.
        if (type != v9.b_2.e_2.THUMBSUP) {
            if (!supportEmail.isBlank() &&
                !supportEmail2.isBlank()
            ) {
                supportEmails = H9.j_2(supportEmail, supportEmail2)
            } else {
                throw IllegalStateException("Support emails are mandatory when rate type is : " + type.name)
            }
        }

        configBuilder.a[rateDialogOrder.a] = type.name
        configBuilder.l = iconDrawable
        configBuilder.a[v9.b_2.w.a] = dialogMode.name

        supportEmails?.let { emails ->
            configBuilder.a(v9.b_2.p0, emails.a)
            configBuilder.a(v9.b_2.q0, emails.b)
        }
        // The entries in configBuilder.a are strings, so the count is stored as "3".
        configBuilder.a[v9.b_2.v.a] = 3.toString()

        // Configure ids for ads
        val adManagerConfiguration = AdManagerConfiguration.Builder()
            .bannerAd(getString(R.string.banner))
            .interstitialAd(getString(R.string.inter))
            .rewardedAd(getString(R.string.rewarded))
            .nativeAd(getString(R.string.native_ad))
            .exitBannerAd(getString(R.string.exitBanner))
            .exitNativeAd(getString(R.string.popupNative))
            .build()

        // Null ad IDs are stored as empty strings. The interstitial is stored as it is, so the ads
        // check below fails only when both banner and interstitial end up empty.
        configBuilder.a[v9.b_2.n.a] = adManagerConfiguration.banner ?: ""
        configBuilder.a[v9.b_2.o.a] = adManagerConfiguration.interstitial
        configBuilder.a[v9.b_2.p.a] = adManagerConfiguration.native ?: ""
        configBuilder.a[v9.b_2.q.a] = adManagerConfiguration.rewarded ?: ""
        configBuilder.a[v9.b_2.r.a] = adManagerConfiguration.exit_banner ?: ""
        configBuilder.a[v9.b_2.s.a] = adManagerConfiguration.exit_native ?: ""
        // The test IDs are added to the bundle only when the builder supplies a list.
        adManagerConfiguration.testAdvertisingIds?.let { ids ->
            configBuilder.m.putStringArray("test_advertising_ids", ids.toTypedArray())
        }
        configBuilder.a[v9.b_2.C.a] = false.toString()

        // Customize other stuff
        configBuilder.a(v9.b_2.X, true)
        // Both the 60L and the 120L settings are paired with the same SESSION capping type.
        val cappingType = v9.b_2.b_3.SESSION
        configBuilder.a(v9.b_2.G, 60L)
        configBuilder.a(v9.b_2.J, cappingType)
        configBuilder.j = false
        configBuilder.a(v9.b_2.D, 120L)
        configBuilder.a(v9.b_2.E, cappingType)

        val termsLink = getString(R.string.terms_link)
        configBuilder.a[v9.b_2.y.a] = termsLink

        val privacyLink = getString(R.string.privacy_link)
        configBuilder.a[v9.b_2.z.a] = privacyLink

        // Validate the configuration before building it
        val mainActivity = configBuilder.h
            ?: throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        val skipLayoutChecks = configBuilder.k
        if (!skipLayoutChecks && configBuilder.c.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!skipLayoutChecks && configBuilder.f.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!skipLayoutChecks && configBuilder.g.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        val values = configBuilder.a
        // Fails when the inapp_price_strikethough resource is empty.
        if (values[mainSkuKey.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        val oneTimeKey = v9.b_2.l
        val strikethroughKey = v9.b_2.m
        // An empty string throws, but a missing entry passes. With both entries null the method
        // continues; with ONE_TIME set and the strikethrough entry null, the next check throws.
        if (values[oneTimeKey.a]?.isEmpty() == true || values[strikethroughKey.a]?.isEmpty() == true) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        if (!values[oneTimeKey.a].isNullOrEmpty() && values[strikethroughKey.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
        }
        if (!skipLayoutChecks && values[oneTimeKey.a] != null && configBuilder.g.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        // Throws only when both banner and interstitial are missing or empty.
        if (values[v9.b_2.n.a].isNullOrEmpty() && values[v9.b_2.o.a].isNullOrEmpty()) {
            throw IllegalArgumentException("Please provide ads configuration.")
        }
        if (values[v9.b_2.y.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (values[v9.b_2.z.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (values[rateDialogOrder.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // Applies only when the b0 entry equals "APPLOVIN"; this method never sets that entry.
        if (values[v9.b_2.b0.a] == "APPLOVIN" && values[v9.b_2.d0.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
        }

        // The arguments are positional; the null and false literals fill the slots this method
        // does not configure.
        return PremiumHelperConfiguration(
            mainActivity,
            configBuilder.i,
            null,
            configBuilder.b,
            configBuilder.c,
            null,
            null,
            configBuilder.f,
            configBuilder.g,
            false,
            configBuilder.j,
            configBuilder.k,
            configBuilder.l,
            configBuilder.m,
            configBuilder.a
        )
    }
    /**
     * Example: logged in, isIgnoredAskingPassword true, and lastTimeInForeground at 1000 s. At
     * 1030 s the gap is 30, which is not over 60, so no event is posted. At 1100 s the gap is 100,
     * so the event is posted, unless the last stopped activity was LoginActivity.
     */
    override fun onStart(owner: LifecycleOwner) {
        MyApplication.isInForeground = true

        if (authModel.hasLoggedInAlready() && (
                    !appSettingsModel.isIgnoredAskingPassword
                            || ((System.currentTimeMillis() / 1000).toInt() - appSettingsModel.lastTimeInForeground) > 60
                    ) && lastActivityName != loginActivityNameLazy.value
        ) {
            EventBusHelper.post(EventAppStateChangeModel().apply {
                event = "go_foreground"
            })
        }

        // The skip is granted for one return only, so the next start checks the password again
        // unless the flag is set again.
        appSettingsModel.isIgnoredAskingPassword = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        MyApplication.isInForeground = false

        if (authModel.hasLoggedInAlready()) {
            // Stored in whole seconds and only for logged-in users, matching the seconds
            // arithmetic in onStart.
            appSettingsModel.lastTimeInForeground = (System.currentTimeMillis() / 1000).toInt()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Activities stop before the process-level onStop fires, so at the next onStart this holds the
     * screen that was visible when the app went to the background.
     */
    override fun onActivityStopped(activity: Activity) {
        // Memorize last foreground activity name
        lastActivityName = activity::class.java.simpleName
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
