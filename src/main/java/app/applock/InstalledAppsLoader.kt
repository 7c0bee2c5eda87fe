/*
 * Builds the app list for the lock screen as a Callable. It queries every launcher activity and
 * skips this app's own package. Each remaining entry becomes an InstalledAppModel with a label, an
 * icon, a package name, a suggestion flag from a fixed package list, and a locked flag from the
 * stored locked packages. The list is sorted with InstalledAppComparator before it is returned.
 */
package app.applock

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.jalleria.videophoto.data.model.InstalledAppModel
import dialog.actions.HistoryStore
import dialog.actions.InstalledAppComparator
import java.util.concurrent.Callable

class InstalledAppsLoader(
    val owner: AppLockPresenter,
) : Callable<List<InstalledAppModel>> {
    override fun call(): List<InstalledAppModel> {
        val context = owner.context
        val apps = ArrayList<InstalledAppModel>()
        // Packages in this list are flagged isSuggestion, which the adapter uses to find the end
        // of the suggestion group.
        val m = listOf(
            "com.facebook.katana",
            "com.facebook.orca",
            "com.twitter.android",
            "com.instagram.android",
            "com.instagram.lite",
            "com.ss.android.ugc.trill",
            "com.whatsapp",
            "org.telegram.messenger",
            "com.snapchat.android",
            "com.discord",
            "com.zing.zalo",
            "com.skype.raider",
            "com.android.vending",
            "com.google.android.youtube",
            "com.google.android.gm",
            "com.google.android.apps.docs",
            "com.android.chrome",
            "com.google.android.apps.messaging"
        )

        // Read once per call, so the locked flags reflect the stored state at load time.
        val applockedApps = HistoryStore.getLockedPackages(context)

        val packageManager = context.getPackageManager()
        val intent = Intent("android.intent.action.MAIN", null as Uri?)
        val intent2 = intent
        intent2.addCategory("android.intent.category.LAUNCHER")
        // An app with several launcher activities yields one model per activity, so its package
        // can appear more than once.
        for (resolveInfo in packageManager.queryIntentActivities(intent2, 0)) {
            val packageName = resolveInfo.activityInfo.packageName
            // This app itself is not listed.
            if (packageName != context.getPackageName()) {
                var appName = ""
                try {
                    appName = packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_META_DATA
                        )
                    ).toString()
                } catch (e: Exception) {
                    // The label stays empty.
                }
                val icon = resolveInfo.loadIcon(packageManager)
                val model = InstalledAppModel()
                model.name = appName
                model.icon = icon
                model.packageName = packageName
                model.isSuggestion = m.contains(packageName)
                model.isLocked = applockedApps.contains(packageName)
                apps.add(model)
            }
        }
        // Sorting is skipped for zero or one entry, where order cannot change.
        if (apps.size > 1) {
            apps.sortWith(InstalledAppComparator())
        }
        return apps
    }
}
