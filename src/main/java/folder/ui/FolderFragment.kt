/*
 * Shows the vault's folders in a RecyclerView and applies the presenter's folder results by
 * editing a shared folder list and notifying the adapter. The fragment owns that list and the
 * adapter holds the same instance, so every change here must be followed by the matching notify
 * call. User actions from the adapter are routed through storageAccess.request, with one callback
 * object built per action, and results come back through the VaultView methods. A full reload
 * empties the list and requests FolderLoadCallback again; a "change_content" settings event does
 * the same.
 */
package folder.ui

import android.text.format.DateFormat
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.util.RxSupport
import dialog.actions.setThrottledClickListener
import app.media.util.backupDatabase
import app.media.util.hideView
import app.media.util.notifyContentChanged
import app.media.util.setThrottledClickListener
import app.media.util.showToast
import base.ActivityView
import base.BaseFragment
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppSettingsModel
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import com.jalleria.videophoto.data.model.EventFolderModel
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.vault.VaultActivity
import dialog.actions.DateFormatUtils
import dialog.actions.DialogFactory
import dialog.actions.DismissDialogAction
import dialog.actions.EventBusHelper
import dialog.actions.FormatUtils
import dialog.actions.PermissionHost
import java.text.SimpleDateFormat
import file.hide.callbacks.EventSettingsLambda
import file.hide.callbacks.VaultPresenter
import file.hide.callbacks.VaultView

class FolderFragment : BaseFragment<VaultPresenter>(), VaultView {

    private lateinit var rclFolder: RecyclerView
    private lateinit var folderAdapter: FolderAdapter
    /**
     * Every folder action and every load is started through this host's request, with a callback
     * object for that action.
     */
    private val storageAccess = PermissionHost(this)
    /**
     * Lazily created empty list, shared by reference with the adapter.
     */
    val folders by lazy(FolderListInitializer)
    override fun getLayoutId(): Int {
        return R.layout.fragment_folder
    }

    override fun createPresenter(): VaultPresenter {
        // context!! throws if the fragment has no context when the presenter is created.
        return VaultPresenter(context!!)
    }

    override fun getMvpView(): ActivityView {
        return this
    }

    override fun initViews(view: View) {
        rclFolder = view.findViewById(R.id.rclFolder)
        val layoutType = MyApplication.instance.appSettingsModel.layoutTypeFolder
        // The same setting is used as the span count: 1 gives one column, matching the adapter's
        // list view type, and 2 gives two grid columns.
        val layoutManager = GridLayoutManager(rclFolder.context, layoutType)
        rclFolder.layoutManager = layoutManager
        rclFolder.setHasFixedSize(true)
        // Callbacks are positional: open, share, delete, rename, and a fifth slot, invoked by the
        // adapter as onFolderMove, which requests FolderInfoCallback.
        folderAdapter = FolderAdapter(
            appCompatActivity,
            folders,
            { model ->
                context?.let { VaultActivity.start(it, true, model) }
            },
            {
                // Sharing starts only for folders with items; an empty folder shows a toast
                // instead.
                if (it.itemQuantity > 0) {
                    storageAccess.request(FolderShareCallback(this, it))
                } else {
                    context?.showToast(R.string.empty_folder, false)
                }
            },
            { model ->
                val hasMultipleFolders = folders.size > 1
                model.apply {
                    // A folder with items gets FolderDeleteCallback, an empty folder among others
                    // gets FolderRemoveCallback, and an empty only folder gets a toast, so the
                    // last folder is never removed here; for example, a single folder with 0 items
                    // shows the toast.
                    if (itemQuantity > 0) storageAccess.request(
                        FolderDeleteCallback(
                            this@FolderFragment,
                            this, hasMultipleFolders
                        )
                    )
                    else if (hasMultipleFolders) storageAccess.request(
                        FolderRemoveCallback(
                            this@FolderFragment,
                            this, hasMultipleFolders
                        )
                    )
                    else context?.showToast(R.string.can_not_delete_last_folder, false)
                }
            },
            { model ->
                storageAccess.request(FolderRenameCallback(this, model))
            },
            { model ->
                storageAccess.request(FolderInfoCallback(this, model))
            }
        )
        rclFolder.adapter = folderAdapter

        // Starts the first load through the host.
        storageAccess.request(FolderLoadCallback(this))

        // Listens for folder events while the presenter has a view attached
        // Folder events are only heard if a view is attached at this point. Stream errors are
        // ignored.
        presenter.view?.let { vaultView ->
            RxSupport.addToComposite(RxSupport.observeOnBuffered(EventBusHelper.listen(EventFolderModel::class.java))
                .subscribe({ vaultView.onFolderAdded(it.folderModel) }, {}),
                presenter.compositeDisposable)
            // A folder's contents changed ("change_content"): the counts are read again.
            RxSupport.addToComposite(RxSupport.observeOnBuffered(EventBusHelper.listen(EventAppSettingsModel::class.java))
                .subscribe({ EventSettingsLambda(vaultView)(it) }, {}),
                presenter.compositeDisposable)
        }
    }

    /**
     * New folders go to the top: with 3 existing and 2 new ones, the new folders take positions 0
     * and 1 and the old ones shift to 2 through 4, which matches the range notify, and the list
     * then scrolls to the top.
     */
    fun insertFolders(newFolders: List<FileModel>) {
        folders.addAll(0, newFolders)
        if (folders.isNotEmpty()) {
            folderAdapter.notifyItemRangeInserted(0, newFolders.size)
            rclFolder.smoothScrollToPosition(0)
        }
    }

    override fun onFolderDeleted(folder: FileModel) {
        folder.itemQuantity = 0
        // The folder stays in the list with a zero count; its row is found by indexOf, so the
        // model must be an element of folders by equals.
        folderAdapter.notifyItemChanged(folders.indexOf(folder))

        EventBusHelper.post(EventAppStateChangeModel())
        context?.showToast(R.string.message_delete_folder_success, false)
        // Clears the keep-screen-on flag on the activity window once the delete result arrives.
        appCompatActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        context?.notifyContentChanged()
    }

    override fun clearFolders() {
        // The list is emptied and the adapter is told before the reload is requested.
        folders.clear()
        folderAdapter.notifyDataSetChanged()
        storageAccess.request(FolderLoadCallback(this))
    }

    override fun onSettingsChanged(event: EventAppSettingsModel) {
        // Only the "change_content" event reloads; other settings events are ignored.
        if (event.event == "change_content") clearFolders()
    }

    override fun showFolderInfo(folder: FileModel, totalSize: Long) {
        context?.let { context ->
            val dialog = DialogFactory.createDialog(context, R.layout.dialog_folder_info, true)
            val tvFolderName = dialog.findViewById<TextView>(R.id.name)
            val tvSize = dialog.findViewById<TextView>(R.id.tv_size)
            val tvCount = dialog.findViewById<TextView>(R.id.count)
            val tvDate = dialog.findViewById<TextView>(R.id.tv_date)
            val btnClose = dialog.findViewById<TextView>(R.id.btn_close)

            tvFolderName.text = folder.name
            tvSize.text = FormatUtils.formatSize(context, totalSize)
            // The count row is hidden for empty folders.
            if (folder.itemQuantity > 0) {
                val count = folder.itemQuantity
                tvCount.text = FormatUtils.formatCount(count, 0)
            } else {
                tvCount.hideView()
            }

            val time = folder.modifiedDate
            // The locale's date and time patterns are joined with a space, and the modified date
            // is formatted with the result.
            val dateFormat = DateFormat.getDateFormat(context) as SimpleDateFormat
            val datePattern = dateFormat.toLocalizedPattern()
            val timeFormat = DateFormat.getTimeFormat(context) as SimpleDateFormat
            val timePattern = timeFormat.toLocalizedPattern()
            tvDate.text = DateFormatUtils.formatDate(time, "$datePattern $timePattern")

            btnClose.setThrottledClickListener(DismissDialogAction(dialog))
            // Avoids calling show on a dialog that is already on screen.
            if (!dialog.isShowing) dialog.show()
        }

    }

    override fun onFolderRemoved(folder: FileModel) {
        // The app-state event is posted only when the removed folder had items.
        if (folder.itemQuantity > 0) {
            EventBusHelper.post(EventAppStateChangeModel())
        }
        context?.showToast(R.string.message_remove_folder_success, false)
        // With more than one folder the row is removed at its index; the last folder stays and
        // only its count is zeroed, so a single folder remains visible with 0 items.
        if (folders.size > 1) {
            val index = folders.indexOf(folder)
            folders.removeAt(index)
            folderAdapter.notifyItemRemoved(index)
        } else {
            folder.itemQuantity = 0
            folderAdapter.notifyItemChanged(folders.indexOf(folder))
        }
        context?.notifyContentChanged()
    }

    override fun onFolderAdded(model: FileModel) {
        insertFolders(listOf(model))
        // Adding a single folder also triggers a database backup; the batch path in onFoldersAdded
        // does not.
        context?.backupDatabase()
    }

    override fun onFoldersAdded(folders: List<FileModel>) {
        // The parameter shadows the field, but insertFolders still edits the field folders.
        insertFolders(folders)
    }

    override fun onFolderUpdated(model: FileModel) {
        folderAdapter.notifyItemChanged(folders.indexOf(model))
    }

    /**
     * Supplies a new empty list as the lazy initializer for folders.
     */
    private object FolderListInitializer : Function0<ArrayList<FileModel>> {
        override fun invoke(): ArrayList<FileModel> {
            return ArrayList()
        }
    }
}
