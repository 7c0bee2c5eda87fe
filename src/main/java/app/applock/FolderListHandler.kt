package app.applock

import com.jalleria.videophoto.data.model.EventFolderModel

internal class FolderListHandler(
    private val store: FolderListStore,
    private val loadCallback: LoadCallback
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val folders = result as List<EventFolderModel>
        store.setFolders(folders)
        loadCallback.hideLoading()
    }
}
