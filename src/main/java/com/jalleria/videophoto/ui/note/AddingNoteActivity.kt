/*
 * Edits a note carried as a Serializable FileModel extra, or starts a blank note when the extra is
 * absent. isEditing, which only setEditing changes, decides whether the fields take input and
 * whether the one button saves or unlocks editing. Saving inserts a new note or updates an
 * existing one through DBInteractor. It then posts an EventNoteModel carrying the saved model and
 * closes the screen.
 */
package com.jalleria.videophoto.ui.note

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.media.util.RxSupport
import app.media.util.setThrottledClickListener
import app.media.util.showToast
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.EventNoteModel
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.ActivityHelper
import dialog.actions.EventBusHelper

/**
 * Writes a new note, shows a saved one, or edits it. A saved note is a FileModel row with isNote
 * set; saving posts "event_add" or "event_edit" so the notes list follows.
 */
class AddingNoteActivity : BaseActivity<ActivityView, BasePresenter<ActivityView>>() {
    private val txtTitle: EditText by lazy { findViewById(R.id.txtNoteTitle) }
    private val txtContent: EditText by lazy { findViewById(R.id.txtNoteContent) }
    private val btnSave: TextView by lazy { findViewById(R.id.btnSaveNote) }
    /**
     * null means a new note; an existing note is changed in place by save() and then written back.
     */
    private val note: FileModel? by lazy { intent.getSerializableExtra(EXTRA_NOTE) as FileModel? }
    private var isEditing = false

    override fun getLayoutId(): Int = R.layout.activity_adding_note

    override fun getView(): ActivityView = this

    override fun createPresenter(): BasePresenter<ActivityView> = BasePresenter(this)

    override fun initViews() {
        setupBackButton { finish() }
        val shown = note
        if (shown == null) {
            setToolbarTitle(R.string.note_new)
            setEditing(true)
        } else {
            setToolbarTitle(R.string.note_title)
            txtTitle.setText(shown.title)
            txtContent.setText(shown.content)
            // A saved note opens read-only unless the caller passed edit true.
            setEditing(intent.getBooleanExtra(EXTRA_EDIT, false))
        }
        btnSave.setThrottledClickListener {
            // On a read-only note the first tap only unlocks the fields, and a second tap saves.
            if (isEditing) save() else setEditing(true)
        }
    }

    /**
     * Keeps isEditing, the fields' enabled state and the button label in step, so change the mode
     * only through here.
     */
    private fun setEditing(editing: Boolean) {
        isEditing = editing
        txtTitle.isEnabled = editing
        txtContent.isEnabled = editing
        btnSave.setText(if (editing) R.string.note_save else R.string.note_edit)
    }

    private fun save() {
        val title = txtTitle.text.toString().trim()
        val content = txtContent.text.toString()
        // A note needs a non-blank title or content: title "  " with content "\n" is rejected,
        // while title "" with content "x" is saved. The title is stored trimmed and the content as
        // typed.
        if (title.isEmpty() && content.isBlank()) {
            showToast(R.string.note_empty)
            return
        }
        ActivityHelper.hideKeyboard(this)
        val now = System.currentTimeMillis() / 1000
        val edited = note
        // Only a new note gets addedDate; both kinds get isNote true and modifiedDate in seconds.
        val saved = (edited ?: FileModel().apply { addedDate = now }).apply {
            isNote = true
            this.title = title
            this.content = content
            modifiedDate = now
        }
        val interactor = DBInteractor(this)
        // The Single is mapped to the event name, so the notes list can tell whether to add a row
        // or change one.
        val save = if (edited == null) {
            interactor.insertFile(saved).map { "event_add" }
        } else {
            interactor.updateFile(saved).map { "event_edit" }
        }
        RxSupport.addToComposite(
            RxSupport.observeOn(save).subscribe({ event ->
                EventBusHelper.post(EventNoteModel().apply {
                    this.event = event
                    noteModel = saved
                })
                showToast(R.string.note_saved)
                // finish runs only on success; on error the trace is printed and the typed text
                // stays on screen.
                finish()
            }, { it.printStackTrace() }),
            presenter.compositeDisposable
        )
    }

    companion object {
        private const val EXTRA_NOTE = "note"
        private const val EXTRA_EDIT = "edit"

        /**
         * No note extra is set, so the screen opens blank in editing mode.
         */
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, AddingNoteActivity::class.java))
        }

        /** Shows the note; [edit] opens it ready to change. */
        fun start(ctx: Context, note: FileModel, edit: Boolean = false) {
            ctx.startActivity(
                Intent(ctx, AddingNoteActivity::class.java).putExtra(EXTRA_NOTE, note).putExtra(EXTRA_EDIT, edit)
            )
        }
    }
}
