package filelist

import com.jalleria.videophoto.data.model.EventNoteModel
import com.jalleria.videophoto.data.model.FileModel

/** The notes screen as its presenter and the note callbacks see it. */
interface EventNoteHandler {
    fun onNoteEvent(eventNoteModel: EventNoteModel)

    fun showNotes(notes: List<FileModel>)

    fun deleteNotes(list: List<FileModel>)

    fun removeNotes(list: List<FileModel>)

    /** A loaded list of notes. */
    @Suppress("UNCHECKED_CAST")
    fun submitList(list: List<*>) = showNotes(list as List<FileModel>)

    /** A note added or edited elsewhere. */
    fun onNoteSaved(eventNoteModel: EventNoteModel) = onNoteEvent(eventNoteModel)
}
