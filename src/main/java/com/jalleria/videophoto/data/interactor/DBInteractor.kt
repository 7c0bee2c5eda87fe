package com.jalleria.videophoto.data.interactor

import android.content.Context
import com.jalleria.videophoto.data.mapper.convertToEntities
import com.jalleria.videophoto.data.mapper.convertToEntity
import com.jalleria.videophoto.data.mapper.convertToModel
import com.jalleria.videophoto.data.mapper.convertToModels
import com.jalleria.videophoto.data.model.AuthModel
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.data.model.IntruderModel
import io.reactivex.Single

/** The app's database calls, with entities turned into models. */
class DBInteractor(ctx: Context) : BaseInteractor(ctx) {

    val isDbOpened: Boolean
        get() = roomDB.isOpen

    fun countUser(): Single<Int> = roomDB.authDao().countUser()

    fun createUser(authModel: AuthModel): Single<Long> = roomDB.authDao().createUser(authModel.convertToEntity())

    fun updateUser(authModel: AuthModel): Single<Int> = roomDB.authDao().updateUser(authModel.convertToEntity())

    /** Fails with EmptyResultSetException when no user has this password. */
    fun login(password: String): Single<AuthModel> = roomDB.authDao().login(password).map { it.convertToModel() }

    fun insertIntruder(intruderModel: IntruderModel): Single<Long> =
        roomDB.intruderDao().insert(intruderModel.convertToEntity())

    fun getIntruders(): Single<ArrayList<IntruderModel>> =
        roomDB.intruderDao().getAllIntruder().map { it.convertToModels() }

    fun getFilesInFolder(folderId: Long): Single<List<FileModel>> =
        roomDB.fileDao().getFilesInFolder(folderId).map { files -> files.map { it.convertToModel() } }
    fun deleteIntruders(intruderModels: List<IntruderModel>): Single<Int> =
        roomDB.intruderDao().delete(*intruderModels.convertToEntities().toTypedArray())

    companion object {
        /** Runs a mapper function on a value (the mapping side of CallbackAdapter). */
        @JvmStatic
        fun invokeMapper(mapper: (Any?) -> Any?, value: Any?): Any? = mapper(value)
    }
    /** The notes, last modified first. */
    fun getNotes(): Single<List<FileModel>> =
        roomDB.fileDao().getNotes().map { list -> list.map { it.convertToModel() } }

    fun insertFile(fileModel: FileModel): Single<Long> = roomDB.fileDao().insert(fileModel.convertToEntity())

    fun updateFiles(fileModels: List<FileModel>): Single<Int> =
        roomDB.fileDao().update(*fileModels.map { it.convertToEntity() }.toTypedArray())

    fun deleteFiles(fileModels: List<FileModel>): Single<Int> =
        roomDB.fileDao().delete(*fileModels.map { it.convertToEntity() }.toTypedArray())
}
