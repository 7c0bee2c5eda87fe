/*
 * Shows the onboarding screen: a greeting picked from the current hour, a description with the app
 * name in bold, and staged bounce animations that the presenter schedules with postDelayed. The
 * start button gates database restore on storage access. On API 30+ it checks all-files access and
 * otherwise opens the system settings screen, with returningFromSettings telling onResume to
 * recheck on return. Below API 30 it checks runtime permissions and asks through
 * PermissionRequester. On success it calls restoreDatabase with a login-opening action, marks
 * onboarding complete and finishes, and every animation created is kept in animationList so
 * onDestroy can stop it.
 */
package com.jalleria.videophoto.ui.onboard

import android.Manifest
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import onboarding.FinishOnboardingAction
import onboarding.OnboardPresenter
import onboarding.OnboardView
import onboarding.OpenLoginAction
import app.media.util.animate
import app.media.util.hideView
import app.media.util.restoreDatabase
import app.media.util.setThrottledClickListener
import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jalleria.videophoto.R
import com.jalleria.videophoto.ui.security.login.LoginActivity
import dialog.actions.ActivityHelper
import dialog.actions.DateFormatUtils
import dialog.actions.DeniedCallback
import dialog.actions.GrantedCallback
import dialog.actions.NeverAskAgainCallback
import dialog.actions.RationaleCallback
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import permission.PermissionRequester
import java.util.Locale

/**
 * The activity is its own OnboardView, and the presenter it creates is an OnboardPresenter, which
 * initViews casts back to reach view and postDelayed.
 */
class OnboardActivity : BaseActivity<OnboardView, BasePresenter<*>>(), OnboardView {
    /**
     * Set just before the all-files settings screen is launched, so only the next onResume
     * rechecks access.
     */
    private var returningFromSettings = false
    /**
     * Stays null on API 30+, where the click handler never reaches the runtime-request branch.
     */
    private var permissionRequester: PermissionRequester? = null

    val layoutResId: Int?
        get() = R.layout.activity_onboard

    override fun getLayoutId(): Int? = layoutResId

    private val lblTitle by lazy { findViewById<TextView>(R.id.lblTitle) }
    private val lblSubTitle by lazy { findViewById<TextView>(R.id.lblSubTitle) }

    /**
     * Hours 0–5 and 18–23 both give the night greeting; for example, 13 falls in 12–17 and gives
     * the afternoon one. Any value outside 0–23, such as the -1 that initViews passes when the
     * hour can't be read, leaves greetingResource at -1, so the default greeting is shown.
     */
    override fun showGreeting(time: Int) {
        var greetingResource = -1
        var greeting = R.string.greeting_default
        if (0 <= time && time < 6) {
            greetingResource = R.string.greeting_night
        } else if (6 <= time && time < 12) {
            greetingResource = R.string.greeting_morning
        } else if (12 <= time && time < 18) {
            greetingResource = R.string.greeting_afternoon
        } else if (18 <= time && time < 24) {
            greetingResource = R.string.greeting_night
        }

        if (greetingResource != -1) {
            greeting = greetingResource
        }
        lblTitle.text = getString(greeting)
    }

    override fun createPresenter(): BasePresenter<*> {
        return OnboardPresenter(this)
    }


    private val imgDesc by lazy { findViewById<ImageView>(R.id.imgDesc) }
    private val lblDescription by lazy { findViewById<TextView>(R.id.lblDescription) }
    val lblOption1 by lazy { findViewById<TextView>(R.id.lblOption1) }
    val lblOption2 by lazy { findViewById<TextView>(R.id.lblOption2) }
    val lblOption3 by lazy { findViewById<TextView>(R.id.lblOption3) }
    /**
     * This is a Lazy object rather than a delegated property, so callers read it through .value.
     */
    val btnStart = lazy { findViewById<TextView>(R.id.btnStart) }
    val lottieView by lazy { findViewById<LottieAnimationView>(R.id.animationView) }

    // The step labels the Animate* steps fade in, in order.
    val lblStep1 = lazy { lblOption1 }
    val lblStep2 = lazy { lblOption2 }
    val lblStep3 = lazy { lblOption3 }
    val lblStep4 = lazy { findViewById<TextView>(R.id.lblOption4) }

    // Runs the Animate* steps; the presenter schedules them.
    val delayHost: BasePresenter<*>
        get() = presenter

    override fun getView(): ActivityView {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTranslucentStatusBar()

        super.onCreate(savedInstanceState)

        permissionRequester = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30+): Không cần xin runtime permission
            null
        } else {
            PermissionRequester(this, getStoragePermissions())
        }
    }

    companion object {

        /**
         * The same array is used to build the requester and to check hasPermissions, so both paths
         * test one permission set.
         */
        @JvmStatic
        fun getStoragePermissions(): Array<String> {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ (API 29+): chỉ cần READ_EXTERNAL_STORAGE
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                // Android 9- (API 28-): cần cả READ và WRITE EXTERNAL STORAGE
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    private var titleAnimation: YoYo.YoYoString? = null
    private var subtitleAnimation: YoYo.YoYoString? = null
    private var imageAnimation: YoYo.YoYoString? = null
    var startButtonAnimation: YoYo.YoYoString? = null
    var step1Animation: YoYo.YoYoString? = null
    var step2Animation: YoYo.YoYoString? = null
    var step3Animation: YoYo.YoYoString? = null
    var step4Animation: YoYo.YoYoString? = null
    val animationList: java.util.ArrayList<YoYo.YoYoString?>
        get() = _animationList

    /**
     * Entries may be null, because the animate results are added without a check.
     */
    private val _animationList: java.util.ArrayList<YoYo.YoYoString?> by lazy { arrayListOf() }


    override fun initViews() {
        hideActionbar()
        val presenter: OnboardPresenter = this.presenter as OnboardPresenter
        presenter.view?.let { view ->
            // Current hour of day, or -1 when it can't be determined
            var hour = -1
            // The hour is read by formatting the current time in seconds with the "HH" pattern and
            // parsing it; any failure keeps -1.
            try {
                val seconds: Int = (System.currentTimeMillis() / 1000).toInt()
                hour = DateFormatUtils.formatDate(seconds.toLong(), "HH", Locale.ENGLISH).toInt()
            } catch (_: Exception) {
            }
            view.showGreeting(hour)
        }

        val appName: String = getString(R.string.common_app_name)

        val descriptionTemplate: String = getString(R.string.onboard_description_template)
        val descriptionContent: String = String.format(descriptionTemplate, appName)
        // The span covers the first occurrence of the app name in the formatted text. For example,
        // a name of length 5 found at index 10 makes characters 10–14 bold.
        val startReplaceIndex: Int = descriptionContent.indexOf(appName)

        val spannableString = SpannableString(descriptionContent)
        val boldSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(
            boldSpan,
            startReplaceIndex,
            startReplaceIndex + appName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        lblDescription.text = spannableString


        // Title, subtitle and image bounce together with 650L as the animate argument, and each
        // result is recorded for onDestroy. The start-button step is posted 350 + 650 = 1000 ms
        // later, which is about 1650 ms after initViews, counting the 650 ms delay below.
        val startAnimationsRunnable = {
            fun startAnimations() {
                titleAnimation = animate(lblTitle, Techniques.BounceInDown, 650L)
                subtitleAnimation = animate(lblSubTitle, Techniques.BounceInDown, 650L)
                imageAnimation = animate(imgDesc, Techniques.BounceInDown, 650L)

                animationList.add(titleAnimation)
                animationList.add(subtitleAnimation)
                animationList.add(imageAnimation)

                val gapAfterBounce = 350

                // Inside this local function, this still refers to the activity, so the cast
                // reaches the same presenter that was used above.
                val presenter = this.presenter as OnboardPresenter
                presenter.postDelayed((gapAfterBounce + 650).toLong(), AnimateStartButton(this))
            }

            startAnimations()
        }


        presenter.postDelayed(650L, startAnimationsRunnable)




        // A visible Lottie animation is cancelled and hidden first, so it never keeps running
        // behind the next screen.
        btnStart.value.setThrottledClickListener {
            if (lottieView.visibility == View.VISIBLE) {
                lottieView.cancelAnimation()
                lottieView.pauseAnimation()
                lottieView.hideView()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+ (API 30+): Kiểm tra all-files access trước
                if (Environment.isExternalStorageManager()) {
                    // Có all-files access: restore trực tiếp
                    this.restoreDatabase(OpenLoginAction(this))
                    // Onboarding is marked complete before finish, in the same order on every
                    // success path.
                    ActivityHelper.completeOnboarding()
                    finish()
                } else {
                    // Không có all-files access: mở Settings (không dùng runtime permission)
                    returningFromSettings = true
                    try {
                        val intent =
                            Intent(
                                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:com.jalleria.videophoto")
                            )
                        // NO_HISTORY keeps the settings screen out of the back stack, so leaving
                        // it brings the user back here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        startActivity(intent)
                    } catch (_: Exception) {
                        try {
                            // The fallback opens the general all-files access list, without a
                            // package URI.
                            startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            } else {
                // Android 10 trở xuống: Xin runtime permission
                if (ActivityHelper.hasPermissions(this, * getStoragePermissions())) {
                    this.restoreDatabase(OpenLoginAction(this))
                    ActivityHelper.completeOnboarding()
                    finish()
                } else {
                    // Permission chưa được cấp, xin permission
                    permissionRequester?.let { requester ->
                        requester.onGranted = GrantedCallback(FinishOnboardingAction(this))
                        requester.onDenied = DeniedCallback(null, 0)
                        requester.onShowRationale = RationaleCallback(this, requester)
                        requester.onNeverAskAgain = NeverAskAgainCallback(this)
                        requester.request()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only running, non-null animations are stopped, and runCatching swallows any failure from
        // stop so the rest of the cleanup still runs.
        for (animation in animationList) {
            if (animation != null && animation.isRunning) {
                runCatching {
                    animation.stop()
                }
            }
        }

        lottieView.apply {
            if (visibility == View.VISIBLE) {
                cancelAnimation()
                pauseAnimation()
                hideView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the access check. If access is still missing, the screen
        // stays open and a later tap repeats the settings flow.
        if (returningFromSettings) {
            returningFromSettings = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                // This path launches login from a lambda through hostActivity instead of using
                // OpenLoginAction, then completes onboarding and finishes, as the click handler
                // does.
                restoreDatabase { LoginActivity.LoginLauncher.launch(hostActivity) }
                ActivityHelper.completeOnboarding()
                finish()

            }
        }
    }

}
