/*
 * Implements FileDao with hand-bound SQL over file_entity. Reads go through queryList or
 * queryNumber: these bind the optional parent id into a pooled RoomSQLiteQuery, run it when the
 * Single is subscribed, and map rows with readEntity. Writes use three statement adapters built
 * once in the constructor, and each write runs inside a transaction. Insert and update share
 * bindEntity, which binds the sixteen fields in COLUMNS order.
 */
package com.jalleria.videophoto.data.dao;

import io.reactivex.Single;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import com.jalleria.videophoto.data.entity.FileEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.internal.operators.single.SingleFromCallable;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FileDao_Impl implements FileDao {
  /**
   * The order matters: bindEntity binds positions 1 to 16 in exactly this order, and the update
   * SQL repeats it column by column.
   */
  private static final String COLUMNS = "`rowid`,`parent_id`,`name`,`original_path`,`encrypted_path`,`mime_type`,`extension`,`directory`,`size`,`duration`,`favorite`,`note`,`title`,`content`,`added_date`,`modified_date`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FileEntity> __insertionAdapterOfFileEntity;

  private final EntityDeletionOrUpdateAdapter<FileEntity> __updateAdapterOfFileEntity;

  private final EntityDeletionOrUpdateAdapter<FileEntity> __deletionAdapterOfFileEntity;

  public FileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileEntity = new EntityInsertionAdapter<FileEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an entity whose rowid already exists overwrites that row. A null rowid
        // makes SQLite assign a new one, which insertAndReturnId returns.
        return "INSERT OR REPLACE INTO `file_entity` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FileEntity entity) {
        bindEntity(statement, entity);
      }
    };
    this.__updateAdapterOfFileEntity = new EntityDeletionOrUpdateAdapter<FileEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, rowid included; the 17th placeholder is the key in the WHERE
        // clause.
        return "UPDATE OR ABORT `file_entity` SET `rowid` = ?,`parent_id` = ?,`name` = ?,`original_path` = ?,`encrypted_path` = ?,`mime_type` = ?,`extension` = ?,`directory` = ?,`size` = ?,`duration` = ?,`favorite` = ?,`note` = ?,`title` = ?,`content` = ?,`added_date` = ?,`modified_date` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FileEntity entity) {
        bindEntity(statement, entity);
        // A null rowid binds NULL. In SQL, `rowid = NULL` is never true, so that entity updates no
        // row and adds 0 to the count.
        if (entity.getRowId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getRowId());
        }
      }
    };
    this.__deletionAdapterOfFileEntity = new EntityDeletionOrUpdateAdapter<FileEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `file_entity` WHERE `rowid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FileEntity entity) {
        // The same holds for deletion: a null rowid deletes nothing.
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRowId());
        }
      }
    };
  }

  /**
   * Turns a null string into SQL NULL instead of passing null to bindString.
   */
  private static void bindString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Booleans are stored as 1 or 0. Among the numbers, only rowid and parent_id are boxed, so they
   * are the only numeric fields that can bind NULL.
   */
  private static void bindEntity(final SupportSQLiteStatement statement, final FileEntity entity) {
    if (entity.getRowId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, entity.getRowId());
    }
    if (entity.getParentId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindLong(2, entity.getParentId());
    }
    bindString(statement, 3, entity.getName());
    bindString(statement, 4, entity.getOriginalPath());
    bindString(statement, 5, entity.getEncryptedPath());
    bindString(statement, 6, entity.getMimeType());
    bindString(statement, 7, entity.getExtension());
    statement.bindLong(8, entity.isDirectory() ? 1 : 0);
    statement.bindLong(9, entity.getSize());
    statement.bindLong(10, entity.getDuration());
    statement.bindLong(11, entity.isFavorite() ? 1 : 0);
    statement.bindLong(12, entity.isNote() ? 1 : 0);
    bindString(statement, 13, entity.getTitle());
    bindString(statement, 14, entity.getContent());
    statement.bindLong(15, entity.getAddedDate());
    statement.bindLong(16, entity.getModifiedDate());
  }

  /**
   * Columns are found by name, so the SELECT order does not matter. rowid and parent_id check
   * isNull because getLong would turn NULL into 0. Any nonzero int reads back as true.
   */
  private static FileEntity readEntity(final Cursor _cursor) {
    final FileEntity _item = new FileEntity();
    final int _colRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
    final int _colParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
    _item.setRowId(_cursor.isNull(_colRowId) ? null : _cursor.getLong(_colRowId));
    _item.setParentId(_cursor.isNull(_colParentId) ? null : _cursor.getLong(_colParentId));
    _item.setName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
    _item.setOriginalPath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "original_path")));
    _item.setEncryptedPath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_path")));
    _item.setMimeType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type")));
    _item.setExtension(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "extension")));
    _item.setDirectory(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "directory")) != 0);
    _item.setSize(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "size")));
    _item.setDuration(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "duration")));
    _item.setFavorite(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "favorite")) != 0);
    _item.setNote(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "note")) != 0);
    _item.setTitle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")));
    _item.setContent(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "content")));
    _item.setAddedDate(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "added_date")));
    _item.setModifiedDate(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "modified_date")));
    return _item;
  }

  /**
   * A null parentId means the SQL has no placeholder, so the query is acquired with zero
   * arguments; getFilesInFolder(7) instead acquires one argument and binds 7 to it. Binding
   * happens here, the query runs on each subscription, and the statement goes back to the pool
   * only when the callable is finalized.
   */
  private Single<List<FileEntity>> queryList(final String _sql, final Long parentId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, parentId == null ? 0 : 1);
    if (parentId != null) {
      _statement.bindLong(1, parentId);
    }
    return RxRoom.createSingle(new Callable<List<FileEntity>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<FileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Sized from the row count; an empty result gives an empty list, not an error.
          final List<FileEntity> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * For single-value aggregates: returns the first column of the first row, read as a long, with
   * the folder id bound to the one placeholder.
   */
  private Single<Long> queryNumber(final String _sql, final long parentId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, parentId);
    return RxRoom.createSingle(new Callable<Long>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // An aggregate without GROUP BY always yields one row, so this throw covers only a
          // cursor with no rows at all.
          if (!_cursor.moveToFirst()) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _cursor.getLong(0);
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<List<FileEntity>> getFolders() {
    // Folders only, highest row id first.
    return queryList("SELECT " + COLUMNS + " FROM file_entity WHERE directory = 1 ORDER BY rowid DESC", null);
  }

  @Override
  public Single<List<FileEntity>> getFilesInFolder(final long parentId) {
    // Plain files of one folder, excluding folders and notes, lowest row id first.
    return queryList("SELECT " + COLUMNS + " FROM file_entity WHERE directory = 0 AND note = 0 AND parent_id = ? ORDER BY rowid", parentId);
  }

  @Override
  public Single<List<FileEntity>> getNotes() {
    // Every note, whatever its parent, most recently modified first.
    return queryList("SELECT " + COLUMNS + " FROM file_entity WHERE note = 1 ORDER BY modified_date DESC", null);
  }

  @Override
  public Single<Long> getFolderSize(final long parentId) {
    // Sums size over the non-folder rows of the parent; note is not filtered, so notes count too.
    // IFNULL turns the NULL that SUM gives for no rows into 0. Two files of sizes 100 and 250 give
    // 350.
    return queryNumber("SELECT IFNULL(SUM(size), 0) FROM file_entity WHERE directory = 0 AND parent_id = ?", parentId);
  }

  @Override
  public Single<Integer> countFilesInFolder(final long parentId) {
    // Counts the same rows as getFolderSize, notes included, and narrows the long to int with
    // intValue.
    return queryNumber("SELECT COUNT(*) FROM file_entity WHERE directory = 0 AND parent_id = ?", parentId).map(Long::intValue);
  }

  @Override
  public Single<Long> insert(final FileEntity fileEntity) {
    // Nothing is written until subscription, and each subscription writes again.
    // setTransactionSuccessful is reached only if the insert returns, so an exception makes
    // endTransaction roll back.
    return new SingleFromCallable<>(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfFileEntity.insertAndReturnId(fileEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> update(final FileEntity... fileEntities) {
    return new SingleFromCallable<>(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns the summed row counts. Updating two entities, one of whose
          // rowid is absent from the table, gives 1.
          final Integer _total = __updateAdapterOfFileEntity.handleMultiple(fileEntities);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final FileEntity... fileEntities) {
    return new SingleFromCallable<>(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes each entity by rowid in one transaction; the total counts only rows that
          // existed.
          final Integer _total = __deletionAdapterOfFileEntity.handleMultiple(fileEntities);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * No type converters are needed, because every field maps to an SQLite integer or text value.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
