/*
 * Opens VaultActivity on the first folder, then calls FolderMoveLambda directly on that folder's
 * only file, first with the same folder as the target and then with a second folder. The io
 * extension runs each database call on the io scheduler and blocks for its result, so setup and
 * the final checks read the stored state, while waitFor tracks the fragment's list.
 */
package com.jalleria.videophoto.ui.vault

import android.content.Intent
import com.google.gson.Gson
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.waitFor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import file.hide.callbacks.FolderMoveLambda
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The folder-move callback on a folder's files: the same folder is refused, another one takes them. */
@RunWith(RobolectricTestRunner::class)
class FolderMoveTest {
    @Before
    fun setUp() {
        startHost()
        grantStorage()
    }

    @After
    fun tearDown() = forgetDatabase()

    private fun <T : Any> Single<T>.io(): T = subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun movesFilesIntoTheChosenFolderOnly() {
        val app = RuntimeEnvironment.getApplication()
        val db = DBInteractor(app)
        // The first folder from the database serves as the home folder.
        val home = db.getFolders().io()[0]
        // insertFile yields the stored model, whose rowId is used below.
        val other = db.insertFile(FileModel().apply { name = "Other"; isDirectory = true }).io()
        db.insertFile(FileModel().apply { name = "a.txt"; parentId = home.rowId; size = 3 }).io()
        // The folder reaches the activity as JSON under KEY_FOLDER.
        val open = Intent(app, VaultActivity::class.java).putExtra(VaultActivity.KEY_FOLDER, Gson().toJson(home))
        val vault = Robolectric.buildActivity(VaultActivity::class.java, open).setup().get()
        val fragment = vault.supportFragmentManager.findFragmentById(R.id.vaultContainer) as VaultFragment
        waitFor { fragment.files.size == 1 }

        FolderMoveLambda(fragment, listOf(fragment.files[0]), 1).invoke(home)
        // Moving files into the folder they already sit in only shows the folder_is_same toast.
        assertEquals(app.getString(R.string.folder_is_same), ShadowToast.getTextOfLatestToast())

        FolderMoveLambda(fragment, listOf(fragment.files[0]), 1).invoke(other)
        // A move to another folder removes the file from the open folder's list, and the database
        // then lists it only under the target.
        waitFor { fragment.files.isEmpty() }
        assertEquals(listOf("a.txt"), db.getFilesInFolder(other.rowId).io().map { it.name })
        assertEquals(0, db.getFilesInFolder(home.rowId).io().size)
    }
}
