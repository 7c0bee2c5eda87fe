/*
 * Shows the user's notes in a staggered grid or list and lets them open, copy, edit, delete and
 * export notes, one at a time or in bulk through a select mode. initViews builds the adapter over
 * the shared `notes` list, wires the buttons and subscribes to note events, so notes added or
 * edited on another screen appear in place. The presenter reports back through showNotes,
 * removeNotes and onNotesExported. Each of these changes `notes` and then notifies the adapter, so
 * the list and the adapter have to change together. Select mode is held by the adapter, and
 * updateSelectionUi combines it with each note's isSelected flag to drive the action bar, the
 * button backgrounds and the hint.
 */
package com.jalleria.videophoto.ui.note

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.ActivityView
import base.BaseActivity
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventNoteModel
import com.jalleria.videophoto.data.model.FileModel
import com.zipoapps.premiumhelper.PremiumHelper
import constants.UrlConstants
import app.media.util.RxSupport
import app.media.util.backupDatabase
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showToast
import app.media.util.showView
import helpers.wrapList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import filelist.NoteView
import filelist.FileListAdapter
import notes.NoteDeleteAction
import notes.NoteExportAction
import notes.NotePresenter
import notes.NoteStorageAction
import dialog.actions.ActivityHelper
import dialog.actions.EventBusHelper
import dialog.actions.PermissionHost
import helpers.PreferenceStore

class NoteActivity : BaseActivity<NoteView, NotePresenter>(), NoteView {
    private val btnSelect: LinearLayout by lazy { findViewById(R.id.btnSelect) }
    private val imgNoData: ImageView by lazy { findViewById(R.id.imgNoData) }
    private val lblEmptyHint: TextView by lazy { findViewById(R.id.lblEmptyHint) }
    val rclNote: RecyclerView by lazy { findViewById(R.id.rclNote) }
    val lblNoData: TextView by lazy { findViewById(R.id.lblNoData) }
    private val cstActionNote: ConstraintLayout by lazy { findViewById(R.id.cstActionNote) }
    private val btnDelete: LinearLayout by lazy { findViewById(R.id.btnDelete) }
    private val btnExport: LinearLayout by lazy { findViewById(R.id.btnExport) }
    /**
     * Created when the activity object is constructed; every storage, delete and export action in
     * this screen goes through its request call.
     */
    private val permissionHost = PermissionHost(hostActivity)
    /**
     * The adapter is given this same list object, so every change here has to be followed by a
     * notify call on noteAdapter or the rows shown will not match it.
     */
    val notes: ArrayList<FileModel> by lazy { ArrayList() }
    /**
     * Assigned only in initViews; the click handlers, onBackPressed, the event handler and
     * updateSelectionUi all rely on initViews having run first.
     */
    private lateinit var noteAdapter: FileListAdapter
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateLayoutIcon uses safe calls on
     * it.
     */
    private var layoutMenuItem: MenuItem? = null

    override fun getView(): ActivityView = this

    override fun getLayoutId(): Int? = R.layout.activity_note

    override fun initViews() {
        setupBackButton {
            onBackPressed()
        }
        setToolbarTitle(R.string.notes)
        rclNote.apply {
            // The span count comes from the saved layoutTypeNote: one column when it is unset, or
            // two after the grid was chosen. The imgLayout menu item toggles between these same
            // two values.
            layoutManager = StaggeredGridLayoutManager(
                MyApplication.instance.appSettingsModel.layoutTypeNote ?: 1,
                RecyclerView.VERTICAL
            )
            setHasFixedSize(true)
            noteAdapter = FileListAdapter(
                activity = hostActivity,
                files = notes,
                onClick = { note ->
                    if (noteAdapter.isSelectMode) {
                        updateSelectionUi()
                    } else {
                        ActivityHelper.hideKeyboard(this@NoteActivity)
                        AddingNoteActivity.start(context, note)
                    }
                },
                onLongClick = {
                    if (noteAdapter.isSelectMode) {
                        updateSelectionUi()
                        toolbarInUse.setNavigationIcon(R.drawable.ic_up)
                    }
                },
                onCopyClick = { file ->
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("note", file.title + "\n" + file.content)
                    clipboard.setPrimaryClip(clip)
                    showToast(R.string.text_copied, isLongLength = false)
                },
                onEditClick = { note ->
                    ActivityHelper.hideKeyboard(this@NoteActivity)
                    AddingNoteActivity.start(context, note, true)
                },
                onRemoveClick = { note ->
                    permissionHost.request(NoteDeleteAction(this@NoteActivity, note.wrapList()))
                },
                onExportClick = { note ->
                    permissionHost.request(NoteExportAction(this@NoteActivity, note.wrapList()))
                }
            )
            adapter = noteAdapter
            permissionHost.request(NoteStorageAction(this@NoteActivity))
        }
        btnSelect.setThrottledClickListener {
            // The first press enters select mode and shows the action bar; later presses act as
            // select-all or clear-all.
            if (!noteAdapter.isSelectMode) {
                noteAdapter.toggleSelectMode()
                updateSelectionUi()
                toolbarInUse.setNavigationIcon(R.drawable.ic_up)
            } else {
                // Select everything while something is unselected, otherwise clear the selection
                if (notes.any { !it.isSelected }) {
                    notes.map { if (!it.isSelected) it.isSelected = true }
                } else {
                    notes.map { if (it.isSelected) it.isSelected = false }
                }
                updateSelectionUi()
                // The whole list is redrawn because any number of isSelected flags may have
                // changed.
                noteAdapter.notifyDataSetChanged()
            }
        }
        btnDelete.setThrottledClickListener {
            // Bulk actions take only the flagged notes; with nothing selected, a toast is shown
            // and no action is requested.
            val selectedNotes = notes.filter { it.isSelected }
            if (selectedNotes.isEmpty()) {
                showToast(R.string.no_item_selected, isLongLength = false)
            } else {
                permissionHost.request(NoteDeleteAction(this, selectedNotes))
            }
        }
        btnExport.setThrottledClickListener {
            val selectedNotes = notes.filter { it.isSelected }
            if (selectedNotes.isEmpty()) {
                showToast(R.string.no_item_selected, isLongLength = false)
            } else {
                permissionHost.request(NoteExportAction(this, selectedNotes))
            }
        }
        lblNoData.setThrottledClickListener {
            ActivityHelper.hideKeyboard(this)
            AddingNoteActivity.start(this)
        }
        // The subscription is added to the presenter's composite disposable, so it lives as long
        // as that composite. It is skipped if presenter.view is null. An error is only printed,
        // and in Rx an error ends the subscription.
        presenter.view?.let { view ->
            RxSupport.addToComposite(RxSupport.observeOnBuffered(EventBusHelper.listen(EventNoteModel::class.java))
                .subscribe({ view.onNoteEvent(it) }, { it.printStackTrace() })
                , presenter.compositeDisposable)
        }
    }

    override fun onNoteEvent(eventNoteModel: EventNoteModel) {
        // Only "event_add" and "event_edit" are handled; any other event name, or a null
        // noteModel, is ignored.
        when (eventNoteModel.event) {
            "event_add" -> {
                eventNoteModel.noteModel?.let { addedNote ->
                    rclNote.showView()
                    lblNoData.hideView()
                    // New notes go to the top at index 0 and the list scrolls there; the empty
                    // label is hidden in case this is the first note.
                    notes.add(0, addedNote)
                    noteAdapter.notifyItemInserted(0)
                    rclNote.smoothScrollToPosition(0)
                }
            }
            "event_edit" -> {
                eventNoteModel.noteModel?.let { editedNote ->
                    val indexOfFirst = notes.indexOfFirst { it.rowId == editedNote.rowId }
                    if (indexOfFirst >= 0) {
                        notes[indexOfFirst] = editedNote
                        noteAdapter.notifyItemChanged(indexOfFirst)
                    }
                }
            }
        }
    }

    override fun createPresenter(): NotePresenter = NotePresenter(this)

    fun updateLayoutIcon() {
        when (MyApplication.instance.appSettingsModel.layoutTypeNote) {
            // A value of 2 shows the grid icon; any other value, including null, shows the list
            // icon.
            2 -> layoutMenuItem?.setIcon(R.drawable.ic_grid)
            else -> layoutMenuItem?.setIcon(R.drawable.ic_list)
        }
    }

    override fun showNotes(notes: List<FileModel>) {
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same list object.
        this.notes.clear()
        this.notes.addAll(notes)
        if (this.notes.isNotEmpty()) {
            rclNote.showView()
            lblNoData.hideView()
            noteAdapter.notifyItemRangeInserted(0, this.notes.size)
        } else {
            rclNote.hideView()
            lblNoData.showView()
        }
    }

    override fun onNotesExported(list: List<FileModel>) {
        // Select mode is left first, using the same steps as a back press.
        if (noteAdapter.isSelectMode) {
            toolbarInUse.setNavigationIcon(R.drawable.ic_back_icon)
            noteAdapter.toggleSelectMode()
            updateSelectionUi()
        }
        // The folder shown is NOTE_FOLDER_PATH with its rootPath prefix replaced by the
        // internal_storage string; for example, with rootPath "/r" and folder "/r/Notes", the text
        // shows that string followed by "/Notes".
        showToast(
            getString(R.string.text_moved_to_trash_n_note).format(
                UrlConstants.NOTE_FOLDER_PATH.replace(
                    UrlConstants.rootPath,
                    getString(R.string.internal_storage)
                )
            ),
            isLongLength = true
        )
        val premiumHelper = PremiumHelper.getInstance()
        premiumHelper.n.h = true
        // The ad call runs one second later inside lifecycleScope, so it is cancelled if the
        // activity is destroyed before then.
        lifecycleScope.launch {
            delay(1000)
            premiumHelper.showInterstitialAd(this@NoteActivity, null)
        }
    }

    override fun removeNotes(list: List<FileModel>) {
        // Notes are removed with list.contains, so FileModel equality decides which rows go. The
        // whole adapter is then redrawn, and the database is backed up after each removal.
        notes.removeAll { list.contains(it) }
        if (notes.isEmpty()) {
            rclNote.hideView()
            lblNoData.showView()
        }
        noteAdapter.notifyDataSetChanged()
        updateSelectionUi()
        showToast(R.string.note_deleted, isLongLength = false)
        backupDatabase()
    }

    override fun onBackPressed() {
        // Back first leaves select mode; the activity closes only when select mode is already off.
        if (noteAdapter.isSelectMode) {
            toolbarInUse.setNavigationIcon(R.drawable.ic_back_icon)
            noteAdapter.toggleSelectMode()
            updateSelectionUi()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.addNote -> {
                ActivityHelper.hideKeyboard(this)
                val intent = Intent(this, AddingNoteActivity::class.java)
                // If AddingNoteActivity is already at the top of the task, these flags reuse it
                // instead of stacking a new copy.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            }
            R.id.imgLayout -> {
                // The layout toggles 1 to 2 or 2 to 1, and the span count is set to match, so a
                // list becomes a two-column grid.
                noteAdapter.layoutType =
                    if (noteAdapter.layoutType == 1) 2 else 1
                (noteAdapter.recyclerView?.layoutManager as StaggeredGridLayoutManager?)?.spanCount =
                    noteAdapter.layoutType
                noteAdapter.notifyItemRangeChanged(0, noteAdapter.files.size)
                val settings = MyApplication.instance.appSettingsModel
                settings.layoutTypeNote = noteAdapter.layoutType
                // The in-memory settings are always updated, but they are written as JSON under
                // "app_settings_model" only when the adapter's activity is non-null.
                if (noteAdapter.activity != null) {
                    val preferences = MyApplication.instance.preferences
                    PreferenceStore.save("app_settings_model", settings.toJson(), preferences)
                }
                updateLayoutIcon()
            }
        }
        // Every item, including the two handled above, also falls through to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_notes, menu)
        layoutMenuItem = menu?.findItem(R.id.imgLayout)
        updateLayoutIcon()
        return super.onCreateOptionsMenu(menu)
    }

    fun updateSelectionUi() {
        // The action bar appears only in select mode, and its buttons use the enabled backgrounds
        // only while at least one note is selected.
        if (noteAdapter.isSelectMode) {
            if (cstActionNote.isGone) {
                cstActionNote.showView()
            }
            if (notes.isNotEmpty() && notes.find { it.isSelected } != null) {
                btnDelete.setBackgroundResource(R.drawable.bg_delete)
                btnExport.setBackgroundResource(R.drawable.bg_move)
            } else {
                btnDelete.setBackgroundResource(R.drawable.bg_delete_disabled)
                btnExport.setBackgroundResource(R.drawable.bg_move_disabled)
            }
        } else {
            if (cstActionNote.isVisible) {
                cstActionNote.hideView()
            }
        }
        if (noteAdapter.isSelectMode) {
            // The hint offers deselect-all only when every note is selected; an empty list counts
            // as not all selected.
            if (notes.isNotEmpty() && notes.all { it.isSelected }) {
                lblEmptyHint.text = getString(R.string.tap_to_deselect_all)
                imgNoData.setImageResource(R.drawable.ic_empty_select)
            } else {
                lblEmptyHint.text = getString(R.string.select_item)
                imgNoData.setImageResource(R.drawable.ic_empty_notselected)
            }
        } else {
            lblEmptyHint.text = getString(R.string.select_at_least_1)
            imgNoData.setImageResource(R.drawable.ic_empty_not_select_all)
        }
    }
}
