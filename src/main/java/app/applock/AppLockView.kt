/*
 * showApps receives the whole loaded list from LoadedAppsHandler; filterApps receives the raw
 * search text.
 */
package app.applock

import com.jalleria.videophoto.data.model.InstalledAppModel

/** What the App Lock screen shows: the loaded apps, and the apps matching a search. */
interface AppLockView {
    fun showApps(models: List<InstalledAppModel>)

    fun filterApps(query: String)
}
