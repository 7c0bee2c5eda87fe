package filelist

import com.jalleria.videophoto.data.model.EventNoteModel

/** The notes screen, as the note events and note lists reach it. */
interface EventNoteHandler {
    fun onNoteSaved(model: EventNoteModel)

    fun submitList(list: List<*>)
}
