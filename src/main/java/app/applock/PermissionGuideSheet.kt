/*
 * Shows a fully expanded bottom sheet that guides the user through three permissions: drawing over
 * other apps, usage access and auto-start. onCreate inflates the layout, binds the views,
 * refreshes each row's state and wires the buttons to the three action objects through small
 * lambda classes. Each update method shows and plays a row's animation when its condition holds,
 * and hides it otherwise. The update methods read the current state on every call, so calling them
 * again refreshes the rows.
 */
package app.applock

import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showView
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalleria.videophoto.R
import com.jalleria.videophoto.ui.applock.AutoStartPermissionAction
import com.jalleria.videophoto.ui.applock.OverlayPermissionAction
import com.jalleria.videophoto.ui.applock.UsageAccessAction
import dialog.actions.AutoStartIntentSource
import dialog.actions.HistoryStore

class PermissionGuideSheet(
    val ctx: BaseActivity<*, *>,
    val overlayAction: OverlayPermissionAction,
    val usageAction: UsageAccessAction,
    val autoStartAction: AutoStartPermissionAction
) : BottomSheetDialog(ctx) {

    /**
     * All eight views are bound in onCreate, so calling an update method before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnAllowOver: TextView
    lateinit var ltvOver: LottieAnimationView
    lateinit var btnAllowUsageAccess: TextView
    lateinit var ltvUsage: LottieAnimationView
    lateinit var btnAllowAutoStart: TextView
    lateinit var ltvAuto: LottieAnimationView
    lateinit var labelAutoStart: TextView
    lateinit var vwDividerAutoStart: View

    fun updateAutoStart() {
        // Auto-start has no system check here, so the row counts as done once
        // HistoryStore.hasOfferedAutoStart reports true.
        if (HistoryStore.hasOfferedAutoStart(ctx)) {
            // Only a hidden row starts its animation; an already visible row keeps its finished one.
            if (ltvAuto.visibility == View.GONE) {
                ltvAuto.showView()
                ltvAuto.playAnimation()
            }
        } else ltvAuto.hideView()
    }

    fun updateOverlay() {
        if (Settings.canDrawOverlays(ctx)) {
            if (ltvOver.visibility == View.GONE) {
                ltvOver.showView()
                ltvOver.playAnimation()
            }
        } else ltvOver.hideView()
    }

    fun updateUsage() {
        // API 29 and up use unsafeCheckOpNoThrow, and older versions use checkOpNoThrow. Both
        // return 0 (AppOpsManager.MODE_ALLOWED) only when usage access is allowed, and any other
        // mode hides the row.
        if (Build.VERSION.SDK_INT >= 29) {
            if ((ctx.getSystemService("appops") as AppOpsManager).unsafeCheckOpNoThrow(
                    "android:get_usage_stats", Process.myUid(), ctx.packageName
                ) == 0
            ) {
                if (ltvUsage.visibility == View.GONE) {
                    ltvUsage.showView()
                    ltvUsage.playAnimation()
                }
            } else ltvUsage.hideView()
        } else if ((ctx.getSystemService("appops") as AppOpsManager).checkOpNoThrow(
                "android:get_usage_stats", Process.myUid(), ctx.packageName
            ) == 0
        ) {
            if (ltvUsage.visibility == View.GONE) {
                ltvUsage.showView()
                ltvUsage.playAnimation()
            }
        } else ltvUsage.hideView()
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Expanded so the whole sheet is visible at once instead of only its collapsed peek
        // height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val inflate = LayoutInflater.from(context).inflate(R.layout.permission_guide, null)
        btnAllowOver = inflate.findViewById(R.id.btnAllowOver)
        ltvOver = inflate.findViewById(R.id.ltvOver)
        btnAllowUsageAccess = inflate.findViewById(R.id.btnAllowUsageAccess)
        ltvUsage = inflate.findViewById(R.id.ltvUsageAccess)
        btnAllowAutoStart = inflate.findViewById(R.id.btnAllowAutoStart)
        ltvAuto = inflate.findViewById(R.id.ltvAutoStart)
        labelAutoStart = inflate.findViewById(R.id.labelAutoStart)
        vwDividerAutoStart = inflate.findViewById(R.id.vwDividerAutoStart)
        setContentView(inflate)
        // These run after setContentView, once every lateinit view is bound.
        updateOverlay()
        updateUsage()
        updateAutoStart()
        // The auto-start row is only shown when some vendor settings screen can handle one of the intents.
        val autoStartIntents: List<Intent> by lazy(AutoStartIntentSource)
        // The lazy list is built here on first access. MATCH_DEFAULT_ONLY keeps only activities
        // that accept the default category, and the first intent that resolves wins. If none
        // resolves, the three auto-start views keep the visibility set in the layout.
        val intent = autoStartIntents.firstOrNull { intent ->
            ctx.packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            ).isNotEmpty()
        }
        if (intent != null) {
            btnAllowAutoStart.showView()
            labelAutoStart.showView()
            vwDividerAutoStart.showView()
        }
        // Clicks are throttled. The overlay and usage buttons go through the type-0 branches of
        // ClickLambda and OpenLambda, and the auto-start button goes through ViewClickLambda.
        btnAllowOver.setThrottledClickListener(ClickLambda(this, 0))
        btnAllowUsageAccess.setThrottledClickListener(OpenLambda(this, 0))
        btnAllowAutoStart.setThrottledClickListener(ViewClickLambda(this))
    }
}
