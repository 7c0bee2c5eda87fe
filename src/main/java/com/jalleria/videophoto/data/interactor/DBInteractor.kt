/*
 * Wraps the Room DAOs reached through roomDB from BaseInteractor. Models are converted to entities
 * on the way in and entities to models on the way out, using the mapper extension functions. The
 * file and intruder calls return Singles that run their queries only when subscribed; writes
 * report a new row id or an affected-row count.
 */
package com.jalleria.videophoto.data.interactor

import android.content.Context
import com.jalleria.videophoto.data.mapper.convertToEntities
import com.jalleria.videophoto.data.mapper.convertToEntity
import com.jalleria.videophoto.data.mapper.convertToModel
import com.jalleria.videophoto.data.mapper.convertToFileModels
import com.jalleria.videophoto.data.mapper.convertToModels
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.data.model.IntruderModel
import io.reactivex.Single

/** The app's database calls, with entities turned into models. */
class DBInteractor(ctx: Context) : BaseInteractor(ctx) {

    /**
     * Reports whether Room currently holds an open connection.
     */
    val isDbOpened: Boolean
        get() = roomDB.isOpen

    fun countUser(): Single<Int> = roomDB.authDao().countUser()

    fun createUser(authModel: AuthModel): Single<Long> = roomDB.authDao().createUser(authModel.convertToEntity())

    fun updateUser(authModel: AuthModel): Single<Int> = roomDB.authDao().updateUser(authModel.convertToEntity())

    /** The stored user, read before any login; fails with EmptyResultSetException when there is none. */
    fun getBasicUserInfo(): Single<AuthModel> = roomDB.authDao().getBasicUserInfo().map { it.convertToModel() }

    /** Fails with EmptyResultSetException when no user has this password. */
    fun login(password: String): Single<AuthModel> = roomDB.authDao().login(password).map { it.convertToModel() }

    fun insertIntruder(intruderModel: IntruderModel): Single<Long> =
        roomDB.intruderDao().insert(intruderModel.convertToEntity())

    fun getIntruders(): Single<ArrayList<IntruderModel>> =
        roomDB.intruderDao().getAllIntruder().map { it.convertToModels() }

    /**
     * Spreads the converted list into the vararg delete; an empty list deletes nothing and gives
     * 0.
     */
    fun deleteIntruders(intruderModels: List<IntruderModel>): Single<Int> =
        roomDB.intruderDao().delete(*intruderModels.convertToEntities().toTypedArray())

    /** The notes, last modified first. */
    fun getNotes(): Single<ArrayList<FileModel>> = roomDB.fileDao().getNotes().map { it.convertToFileModels() }

    /** Folders in creation order, each with its number of files. */
    fun getFolders(): Single<ArrayList<FileModel>> =
        roomDB.fileDao().getFolders().map { entities ->
            entities.convertToFileModels().onEach {
                // blockingGet runs one count query per folder, synchronously, on the thread that
                // executes map, so three folders mean one list query plus three count queries. The
                // list keeps FileDao.getFolders' order, highest row id first.
                it.itemQuantity = roomDB.fileDao().countFilesInFolder(it.rowId).blockingGet()
            }
        }

    /**
     * Files of the folder without notes, lowest row id first.
     */
    fun getFilesInFolder(folderId: Long): Single<ArrayList<FileModel>> =
        roomDB.fileDao().getFilesInFolder(folderId).map { it.convertToFileModels() }

    fun getFolderSize(folderId: Long): Single<Long> = roomDB.fileDao().getFolderSize(folderId)

    fun countFilesInFolder(folderId: Long): Single<Int> = roomDB.fileDao().countFilesInFolder(folderId)

    /** Inserts the row and gives the model its new row id. */
    fun insertFile(fileModel: FileModel): Single<FileModel> =
        roomDB.fileDao().insert(fileModel.convertToEntity()).map { fileModel.apply { rowId = it } }

    /**
     * Converts each model to an entity and updates them all in one transaction; the result is the
     * number of rows actually changed.
     */
    fun updateFile(vararg fileModels: FileModel): Single<Int> =
        roomDB.fileDao().update(*fileModels.map { it.convertToEntity() }.toTypedArray())

    /**
     * Deletes by each converted entity's rowid; entities whose rowid is null or not stored add
     * nothing to the count.
     */
    fun deleteFile(vararg fileModels: FileModel): Single<Int> =
        roomDB.fileDao().delete(*fileModels.map { it.convertToEntity() }.toTypedArray())

    companion object {
        /** Runs a mapper function on a value (the mapping side of CallbackAdapter). */
        @JvmStatic
        fun invokeMapper(mapper: (Any?) -> Any?, value: Any?): Any? = mapper(value)
    }
}
