/*
 * Finishes an apps load: the untyped result is cast to a list and shown by the view, and only then
 * is the presenter's loading flag cleared.
 */
package app.applock

import com.jalleria.videophoto.data.model.InstalledAppModel

internal class LoadedAppsHandler(
    private val store: AppLockView,
    private val loadCallback: AppLockPresenter
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val folders = result as List<InstalledAppModel>
        store.showApps(folders)
        loadCallback.hideLoading()
    }
}
