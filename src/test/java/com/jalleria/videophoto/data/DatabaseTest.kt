package com.jalleria.videophoto.data

import com.jalleria.videophoto.data.entity.FileEntity
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.IntruderModel
import com.jalleria.videophoto.forgetDatabase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun <T : Any> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()

    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun newDatabaseHoldsTheDefaultFolderAndItsFilesAddUp() {
        val files = AppDatabase.getInstance(app).fileDao()
        val folders = files.getFolders().get()
        assertEquals(listOf("My Folder"), folders.map { it.name })
        val folderId = folders[0].rowId!!
        files.insert(FileEntity().apply { parentId = folderId; name = "a.jpg"; size = 300 }).get()
        files.insert(FileEntity().apply { parentId = folderId; name = "b.mp4"; size = 700 }).get()
        files.insert(FileEntity().apply { isNote = true; title = "note" }).get()
        assertEquals(1000L, files.getFolderSize(folderId).get())
        assertEquals(2, files.countFilesInFolder(folderId).get())
        assertEquals(listOf("note"), files.getNotes().get().map { it.title })
    }

    @Test
    fun intrudersComeBackNewestFirst() {
        val db = DBInteractor(app)
        db.insertIntruder(IntruderModel().apply { name = "old"; addedDate = 10 }).get()
        db.insertIntruder(IntruderModel().apply { name = "new"; addedDate = 20; password = "9" }).get()
        val intruders = db.getIntruders().get()
        assertEquals(listOf("new", "old"), intruders.map { it.name })
        assertEquals("9", intruders[0].password)
    }
}
