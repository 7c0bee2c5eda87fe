/*
 * Checks the app database through its DAOs and the interactor that wraps them, using Robolectric's
 * SQLite. Each test opens AppDatabase afresh, runs every query on Rx's io threads and blocks until
 * it yields, and closes the cached instance afterwards so no open connection or data carries into
 * the next test. One test builds a version-2 file by hand and lets getInstance upgrade it.
 */
package com.jalleria.videophoto.data

import android.database.sqlite.SQLiteDatabase
import com.jalleria.videophoto.data.entity.ActivityEntity
import com.jalleria.videophoto.data.entity.FileEntity
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.IntruderModel
import com.jalleria.videophoto.forgetDatabase
import constants.UrlConstants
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

    /**
     * Subscribes on an io thread and blocks the test thread until the Single gives its one value
     * or rethrows its error.
     */
    private fun <T : Any> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()

    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun newDatabaseHoldsTheDefaultFolderAndItsFilesAddUp() {
        val files = AppDatabase.getInstance(app).fileDao()
        val folders = files.getFolders().get()
        // A new database already holds exactly one folder, named "My Folder".
        assertEquals(listOf("My Folder"), folders.map { it.name })
        val folderId = folders[0].rowId!!
        files.insert(FileEntity().apply { parentId = folderId; name = "a.jpg"; size = 300 }).get()
        files.insert(FileEntity().apply { parentId = folderId; name = "b.mp4"; size = 700 }).get()
        // The note has no parent folder, so it is not counted in the folder's size or its file
        // count.
        files.insert(FileEntity().apply { isNote = true; title = "note" }).get()
        // The folder's size is 300 plus 700, which gives 1000, and it contains exactly the two
        // files.
        assertEquals(1000L, files.getFolderSize(folderId).get())
        assertEquals(2, files.countFilesInFolder(folderId).get())
        assertEquals(listOf("note"), files.getNotes().get().map { it.title })
    }

    @Test
    fun aVersion2DatabaseIsUpgradedWithItsFoldersKept() {
        // The same file name AppDatabase opens. Its parent directory is created first because it
        // may not exist yet under Robolectric.
        val file = app.getDatabasePath(UrlConstants.databaseName).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // The three tables are written with the version-2 column sets, and there is no
            // activity table.
            execSQL("CREATE TABLE `auth_entity` (`rowid` INTEGER, `password` TEXT, `password_fake` TEXT, `email` TEXT, `security_question` TEXT, `security_answer` TEXT, PRIMARY KEY(`rowid`))")
            execSQL("CREATE TABLE `file_entity` (`rowid` INTEGER, `parent_id` INTEGER, `name` TEXT, `original_path` TEXT, `encrypted_path` TEXT, `mime_type` TEXT, `extension` TEXT, `directory` INTEGER NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `note` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `added_date` INTEGER NOT NULL, `modified_date` INTEGER NOT NULL, PRIMARY KEY(`rowid`))")
            execSQL("CREATE TABLE `intruder_entity` (`rowid` INTEGER, `name` TEXT, `password` TEXT, `added_date` INTEGER, PRIMARY KEY(`rowid`))")
            // A folder row (directory = 1) that the upgrade has to keep.
            execSQL("INSERT INTO file_entity(name, directory, size, duration, favorite, note, added_date, modified_date) VALUES('Kept', 1, 0, 0, 0, 0, 1, 1)")
            // Setting the SQLite user_version to 2 makes the next open through AppDatabase go
            // through its upgrade from version 2.
            version = 2
            close()
        }
        val db = AppDatabase.getInstance(app)
        // The hand-made folder survives the upgrade, and no default folder is added alongside it.
        assertEquals(listOf("Kept"), db.fileDao().getFolders().get().map { it.name })
        // After the upgrade, the activity table exists and a row can be written to it and read
        // back.
        db.activityDao().createActivity(ActivityEntity().apply { lastAddedContent = "a.jpg" }).get()
        assertEquals("a.jpg", db.activityDao().getActivity().get().lastAddedContent)
    }

    @Test
    fun intrudersComeBackNewestFirst() {
        val db = DBInteractor(app)
        db.insertIntruder(IntruderModel().apply { name = "old"; addedDate = 10 }).get()
        db.insertIntruder(IntruderModel().apply { name = "new"; addedDate = 20; password = "9" }).get()
        val intruders = db.getIntruders().get()
        // The added dates 20 and 10 come back in that order, so the newest entry is first
        // regardless of insertion order.
        assertEquals(listOf("new", "old"), intruders.map { it.name })
        // The password stored with the newer intruder comes back with it.
        assertEquals("9", intruders[0].password)
    }
}
