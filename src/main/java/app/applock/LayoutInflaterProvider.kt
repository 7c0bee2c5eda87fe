/*
 * Supplies the lazy inflater for InstalledAppsAdapter, reading the adapter's context only when
 * first asked.
 */
package app.applock

import android.view.LayoutInflater

class LayoutInflaterProvider(
    val adapter: InstalledAppsAdapter,
) : () -> LayoutInflater {

    override fun invoke(): LayoutInflater {
        val context = adapter.context
        return LayoutInflater.from(context)
    }
}
