/*
 * The contract for the notes screen: its core callbacks plus two adapters that route into them.
 */
package filelist

import base.ActivityView
import com.jalleria.videophoto.data.model.EventNoteModel
import com.jalleria.videophoto.data.model.FileModel

/** The notes screen as its presenter, actions and the note events see it. */
interface NoteView : ActivityView {
    /** A note was added ("event_add") or edited ("event_edit"). */
    fun onNoteEvent(eventNoteModel: EventNoteModel)

    /** The saved notes, replacing what is listed. */
    fun showNotes(notes: List<FileModel>)

    /** These notes were exported. */
    fun onNotesExported(list: List<FileModel>)

    /** These notes were deleted from the vault. */
    fun removeNotes(list: List<FileModel>)

    /**
     * A saved note takes the same path as an add or edit event.
     */
    fun onNoteSaved(eventNoteModel: EventNoteModel) = onNoteEvent(eventNoteModel)

    /**
     * Anything that is not a FileModel is dropped first, so a list of [note, "x", note] shows two
     * notes.
     */
    fun submitList(list: List<*>) = showNotes(list.filterIsInstance<FileModel>())
}
