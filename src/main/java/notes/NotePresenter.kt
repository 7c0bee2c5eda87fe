/*
 * Presenter for the notes screen: each call wraps database or file work in a Single and ties it to
 * the presenter's disposables. Results go to the view's showNotes, removeNotes or onNotesExported,
 * and failures are only printed. noteFile picks a free file name and is kept apart from the
 * export.
 */
package notes

import android.content.Context
import app.media.util.RxSupport
import base.BasePresenter
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.FileModel
import constants.UrlConstants
import filelist.NoteView
import io.reactivex.Single
import java.io.File

/** Loads, deletes and exports the notes for the notes screen. */
class NotePresenter(context: Context) : BasePresenter<NoteView>(context) {
    private val dbInteractor by lazy { DBInteractor(context) }

    fun loadNotes() {
        RxSupport.addToComposite(
            RxSupport.observeOn(dbInteractor.getNotes())
                .subscribe({ view?.showNotes(it) }, { it.printStackTrace() }),
            compositeDisposable
        )
    }

    fun deleteNotes(notes: List<FileModel>) {
        RxSupport.addToComposite(
            RxSupport.observeOn(dbInteractor.deleteFile(*notes.toTypedArray()))
                .subscribe({ view?.removeNotes(notes) }, { it.printStackTrace() }),
            compositeDisposable
        )
    }

    /** Writes each note as a text file (title, then content) in the notes folder. */
    fun exportNotes(notes: List<FileModel>) {
        val export = Single.fromCallable {
            val folder = File(UrlConstants.NOTE_FOLDER_PATH)
            // An existing folder is fine. If the folder cannot be made, writeText throws, the
            // error is printed, and onNotesExported is not called.
            folder.mkdirs()
            notes.forEach { note ->
                val text = listOfNotNull(note.title, note.content).joinToString("\n")
                noteFile(folder, note).writeText(text)
            }
            // The input list is returned unchanged, so the view is told about exactly the notes it
            // asked to export.
            notes
        }
        RxSupport.addToComposite(
            RxSupport.observeOn(export).subscribe({ view?.onNotesExported(it) }, { it.printStackTrace() }),
            compositeDisposable
        )
    }

    companion object {
        /** The note's title made safe as a file name, else its row id; an existing name gets a number. */
        fun noteFile(folder: File, note: FileModel): File {
            // Only letters, digits, spaces, _ and - are kept: "My/Note: 1" becomes "MyNote 1", and
            // "?!" becomes empty and falls back to note_42 for row 42.
            val base = note.title?.replace(Regex("[^\\p{L}\\p{N} _-]"), "")?.trim()
                ?.takeIf { it.isNotEmpty() } ?: "note_${note.rowId}"
            var file = File(folder, "$base.txt")
            var n = 1
            // Existing names are skipped in turn: "a.txt", then "a (1).txt", then "a (2).txt".
            while (file.exists()) {
                file = File(folder, "$base (${n++}).txt")
            }
            return file
        }
    }
}
