/*
 * Builds explicit intents for vendor auto-start and battery screens, as a function object that
 * returns a fresh list on each call.
 */
package dialog.actions

import android.content.ComponentName
import android.content.Intent

/** The vendors' auto-start settings screens; a device has at most a few of them. */
object AutoStartIntentSource : () -> List<Intent> {
    /**
     * Package and activity pairs; a package appears more than once when it has more than one such
     * screen.
     */
    private val components = listOf(
        "com.miui.securitycenter" to "com.miui.permcenter.autostart.AutoStartManagementActivity",
        "com.letv.android.letvsafe" to "com.letv.android.letvsafe.AutobootManageActivity",
        "com.huawei.systemmanager" to "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
        "com.huawei.systemmanager" to "com.huawei.systemmanager.optimize.process.ProtectActivity",
        "com.coloros.safecenter" to "com.coloros.safecenter.permission.startup.StartupAppListActivity",
        "com.coloros.safecenter" to "com.coloros.safecenter.startupapp.StartupAppListActivity",
        "com.oppo.safe" to "com.oppo.safe.permission.startup.StartupAppListActivity",
        "com.iqoo.secure" to "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
        "com.vivo.permissionmanager" to "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
        "com.samsung.android.lool" to "com.samsung.android.sm.ui.battery.BatteryActivity",
        "com.asus.mobilemanager" to "com.asus.mobilemanager.MainActivity",
    )

    /**
     * Each intent names one component exactly, so it can only open on a device that has that
     * package and activity.
     */
    override fun invoke(): List<Intent> = components.map { (pkg, cls) ->
        Intent().setComponent(ComponentName(pkg, cls))
    }
}
