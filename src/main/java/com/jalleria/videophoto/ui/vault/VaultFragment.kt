/*
 * Lists one folder's hidden files in files, a list that VaultFileAdapter shares, so every change
 * to files is followed by a matching notify call. The system picker hands a Uri to
 * presenter.hideFile, and onFileSelected receives the picked file as a FileModel. The hide then
 * runs in Rx, and its outcome goes to AddFilesResultLambda or AddFilesErrorLambda. Bulk actions
 * read the isSelected flags in files, and both loading and picking wait for PermissionHost to
 * grant. Deletes, unhides and folder queries go through presenter.runWithView, whose second
 * callback updates the list.
 */
package com.jalleria.videophoto.ui.vault

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.util.RxSupport
import app.media.util.hideView
import app.media.util.showView
import app.media.util.notifyContentChanged
import app.media.util.openFileWith
import app.media.util.setThrottledClickListener
import app.media.util.showToast
import base.ActivityView
import base.BaseFragment
import com.google.gson.Gson
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.interactor.FileInteractor
import com.jalleria.videophoto.data.mapper.isImage
import com.jalleria.videophoto.data.mapper.isVideo
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.player.MediaPlayerActivity
import com.jalleria.videophoto.ui.slider.SliderActivity
import io.reactivex.Single
import dialog.actions.DialogFactory
import dialog.actions.PermissionHost
import file.hide.callbacks.AddFilesErrorLambda
import file.hide.callbacks.AddFilesResultLambda
import file.hide.callbacks.FolderMoveLambda
import file.hide.callbacks.VaultPresenter
import file.hide.callbacks.VaultView
import file.hide.callbacks.runWithView
import folder.ui.shareFiles
import ui.files.FileListAdapter
import ui.files.VaultFileAdapter
import ui.files.FileSelectionState

/**
 * A folder's hidden files: hide one picked by the user, open, unhide, delete or move one; a long
 * press selects files to move, share or unhide together.
 */
class VaultFragment : BaseFragment<VaultPresenter>(), VaultView {

    lateinit var folder: FileModel
    val files = ArrayList<FileModel>()
    lateinit var fileAdapter: VaultFileAdapter
    private val permissionHost = PermissionHost(this)
    /**
     * This is registered while the fragment is constructed, as the Activity Result API requires. A
     * cancelled pick returns a null Uri and does nothing.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { presenter.hideFile(it) }
    }

    val handler = Handler(Looper.getMainLooper())

    /** Files are being picked (a long press started it). */
    val isSelecting: Boolean get() = ::fileAdapter.isInitialized && fileAdapter.isSelectionMode()

    private lateinit var llAction: View

    /**
     * A move of the selection hands the selection's list on as a ui.files.FileListAdapter
     * (ListUpdateHandler, MoveFailureHandler); it is attached to no RecyclerView, the rows on
     * screen are [fileAdapter]'s. Once the move is over the screen may sleep again and the
     * folder's files are read again.
     */
    private val selection by lazy {
        val list = object : FileListAdapter({}, {}, {}, {}, {}) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = fileAdapter.onCreateViewHolder(parent, viewType)
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = fileAdapter.onBindViewHolder(holder, position)
        }
        FileSelectionState(context, list, {}) {
            requireHostActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            leaveSelection()
            loadFiles()
        }
    }

    /**
     * Exposes the lazily built FileSelectionState as Any; the first call creates it.
     */
    fun selectionState(): Any = selection

    fun requireHostActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

    override fun getLayoutId(): Int = R.layout.fragment_vault

    override fun createPresenter(): VaultPresenter = VaultPresenter(requireContext())

    override fun getMvpView(): ActivityView = this

    override fun initViews(view: View) {
        // The folder comes from the arguments JSON written by newInstance, and its rowId scopes
        // every query here.
        folder = Gson().fromJson(requireArguments().getString(VaultActivity.KEY_FOLDER), FileModel::class.java)
        val rclFiles = view.findViewById<RecyclerView>(R.id.rclFiles)
        llAction = view.findViewById(R.id.llAction)
        // Taps go to openFile and the second callback shows the action bar. Sharing from the
        // adapter leaves selection mode right after shareFiles is called.
        fileAdapter = VaultFileAdapter(appCompatActivity, files, ::openFile, { llAction.showView() }, {}, {
            context?.shareFiles(it)
            leaveSelection()
        }, {}, ::onFileAction, {})
        // The span count is the adapter's layoutType, so 1 gives one column and 2 gives two.
        rclFiles.layoutManager = GridLayoutManager(rclFiles.context, fileAdapter.layoutType)
        rclFiles.adapter = fileAdapter
        view.findViewById<View>(R.id.btnHideFile).setThrottledClickListener { whenPermitted { pickFile.launch("*/*") } }
        view.findViewById<View>(R.id.btnMove).setThrottledClickListener { withSelected(::moveFiles) }
        view.findViewById<View>(R.id.btnShare).setThrottledClickListener { withSelected { fileAdapter.onShare(ArrayList(it)) } }
        view.findViewById<View>(R.id.btnUnhide).setThrottledClickListener { withSelected(::unhideFiles) }
        // The folder's files load only once permission is granted; on denial the list stays empty.
        whenPermitted { loadFiles() }
    }

    private fun loadFiles() {
        // The query result replaces files wholesale and the whole adapter is redrawn.
        presenter.runWithView({ presenter.dbInteractor.getFilesInFolder(folder.rowId).blockingGet() }) { _, loaded ->
            files.clear()
            files.addAll(loaded)
            fileAdapter.notifyDataSetChanged()
        }
    }

    /** Leaves selection mode; nothing stays selected. */
    fun leaveSelection() {
        // toggleSelectionMode flips the mode, so it is called only while selecting. The action bar
        // is hidden either way.
        if (isSelecting) fileAdapter.toggleSelectionMode()
        llAction.hideView()
    }

    private fun withSelected(action: (List<FileModel>) -> Unit) {
        val selected = files.filter { it.isSelected }
        // An empty selection shows a toast and never calls the action.
        if (selected.isEmpty()) context?.showToast(R.string.msg_no_item_selected) else action(selected)
    }

    private fun whenPermitted(action: () -> Unit) {
        permissionHost.request(object : PermissionHost.PermissionCallback {
            override fun onGranted() = action()
            // Denial is silent: the action is dropped and nothing retries it.
            override fun onDenied() {}
        })
    }

    private val fileInteractor get() = presenter.fileInteractor.value as FileInteractor

    /** The picked file, read from its Uri: move it into this folder; the hide lambdas report back. */
    override fun onFileSelected(file: FileModel) {
        val picked = arrayListOf(file)
        // hideFile's single result is wrapped in a list for AddFilesResultLambda. Both lambdas get
        // the picked file as a one-item list.
        RxSupport.addToComposite(
            RxSupport.observeOn(Single.fromCallable { listOf(fileInteractor.hideFile(file, folder.rowId)) })
                .subscribe({ AddFilesResultLambda(presenter, this, picked)(it) }, { AddFilesErrorLambda(presenter, this, picked)(it) }),
            presenter.compositeDisposable
        )
    }

    /** The files now hidden in this folder (gone from where they were). */
    override fun onFilesHidden(files: List<FileModel>) {
        this.files.addAll(files)
        // New files are appended, so the inserted range starts at the old size: 4 files plus 2
        // hidden gives notifyItemRangeInserted(4, 2).
        fileAdapter.notifyItemRangeInserted(this.files.size - files.size, files.size)
        context?.showToast(R.string.message_hide_success)
    }

    override fun onHideFailed(files: ArrayList<FileModel>) {
        context?.showToast(R.string.could_not_hide_file)
    }

    override fun discardCapture(uri: Uri) {
        context?.showToast(R.string.could_not_hide_file)
    }

    override fun onFileRemoved(file: FileModel) {
        // The file is found with FileModel's equals. A file that is not in the list, such as one
        // already removed, is ignored.
        val index = files.indexOf(file)
        if (index < 0) return
        files.removeAt(index)
        fileAdapter.notifyItemRemoved(index)
    }

    /**
     * Videos go to the player and images to the slider, each in this folder's order; other files to
     * the app that opens them.
     */
    private fun openFile(file: FileModel) {
        // In selection mode a tap belongs to selecting, so nothing opens.
        if (fileAdapter.isSelectionMode()) return
        val ctx = context ?: return
        if (file.isVideo()) {
            // The index is taken in the player's play order, not in files. The player also gets
            // kind 1 and this folder's rowId.
            MediaPlayerActivity.launch(ctx, 1, MediaPlayerActivity.playOrder(files).indexOf(file), folder.rowId)
        } else if (file.isImage()) {
            // Positions count images only: in [video, imgA, doc, imgB], tapping imgB sends
            // position 1 with paths [A, B]. slider_type 1 makes SliderActivity read the paths
            // extra.
            val images = files.filter { it.isImage() }
            ctx.startActivity(
                Intent(ctx, SliderActivity::class.java)
                    .putExtra("slider_type", 1)
                    .putExtra("position", images.indexOf(file))
                    .putStringArrayListExtra("paths", ArrayList(images.map { it.encryptedPath }))
            )
        } else {
            ctx.openFileWith(file)
        }
    }

    private fun onFileAction(file: FileModel, itemId: Int) {
        // Item ids other than these three do nothing.
        when (itemId) {
            R.id.action_unhide -> unhideFiles(listOf(file))
            // Deletion waits for the confirm button. After deleteFile runs, the row is removed and
            // notifyContentChanged is called.
            R.id.action_delete_file -> DialogFactory.showTextDialog(
                context, R.string.action_delete, R.string.message_confirm_delete_file,
                cancelText = R.string.txt_cancel,
                onConfirm = {
                    presenter.runWithView({ fileInteractor.deleteFile(file) }) { view, _ ->
                        view.onFileRemoved(file)
                        context?.notifyContentChanged()
                        context?.showToast(R.string.message_delete_file_success)
                    }
                }
            )
            R.id.action_move_file -> moveFiles(listOf(file))
        }
    }

    /** One dialog for all the files, then each goes back out of the vault. */
    private fun unhideFiles(chosen: List<FileModel>) = DialogFactory.showUnhideDialog(context, chosen.size) { toOriginalPath ->
        presenter.runWithView({ chosen.forEach { fileInteractor.unhideFile(it, toOriginalPath) } }) { view, _ ->
            chosen.forEach { view.onFileRemoved(it) }
            // This runs after every chosen file has gone through unhideFile, all with the dialog's
            // one toOriginalPath answer. Leaving selection here also hides the action bar.
            leaveSelection()
            context?.notifyContentChanged()
            context?.showToast(R.string.message_unhide_success)
        }
    }

    /** The files go to the folder picked among the others (FolderMoveLambda, kind 1). */
    private fun moveFiles(chosen: List<FileModel>) =
        presenter.runWithView({ presenter.dbInteractor.getFolders().blockingGet() }) { _, folders ->
            val others = ArrayList(folders.filter { it.rowId != folder.rowId })
            // The current folder is left out of the choices, and the picker's second callback is
            // empty.
            DialogFactory.showFolderPicker(context, others, R.string.move_to_folder, { target -> FolderMoveLambda(this, chosen, 1)(target) }, {})
        }

    companion object {
        /**
         * showAddingOption is stored under KEY_SHOW_ADDING next to the folder JSON.
         */
        fun newInstance(folderJson: String, showAddingOption: Boolean) = VaultFragment().apply {
            arguments = bundleOf(VaultActivity.KEY_FOLDER to folderJson, VaultActivity.KEY_SHOW_ADDING to showAddingOption)
        }
    }
}
