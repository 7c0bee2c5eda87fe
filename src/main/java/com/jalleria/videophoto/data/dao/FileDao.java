/*
 * Contract for reading and writing file_entity rows as RxJava Singles. It covers folder, file and
 * note listings, per-folder size and count, and inserts, updates and deletes that report a row id
 * or an affected-row count.
 */
package com.jalleria.videophoto.data.dao;

import io.reactivex.Single;

import com.jalleria.videophoto.data.entity.FileEntity;

import java.util.List;

public interface FileDao {
    Single<List<FileEntity>> getFolders();

    Single<List<FileEntity>> getFilesInFolder(long parentId);

    Single<List<FileEntity>> getNotes();

    Single<Long> getFolderSize(long parentId);

    Single<Integer> countFilesInFolder(long parentId);

    Single<Long> insert(FileEntity fileEntity);

    Single<Integer> update(FileEntity... fileEntities);

    Single<Integer> delete(FileEntity... fileEntities);
}
