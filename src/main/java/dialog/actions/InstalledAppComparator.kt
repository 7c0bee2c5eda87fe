/*
 * Orders installed apps alphabetically by name.
 */
package dialog.actions

import com.jalleria.videophoto.data.model.InstalledAppModel

/** Installed apps by name, ignoring case. */
class InstalledAppComparator : Comparator<InstalledAppModel> {
    /**
     * A null name compares as an empty string, so such apps come first.
     */
    override fun compare(a: InstalledAppModel, b: InstalledAppModel): Int =
        (a.name ?: "").compareTo(b.name ?: "", ignoreCase = true)
}
