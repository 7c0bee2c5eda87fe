/*
 * Reads, inserts and deletes intruder_entity rows as RxJava Singles. The listing query runs at
 * subscription and maps each row field by field. Insert and delete run their prebuilt statement
 * adapters inside a transaction, and both key on rowid.
 */
package com.jalleria.videophoto.data.dao;

import io.reactivex.Single;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import com.jalleria.videophoto.data.entity.IntruderEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.internal.operators.single.SingleFromCallable;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class IntruderDao_Impl implements IntruderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IntruderEntity> __insertionAdapterOfIntruderEntity;

  private final EntityDeletionOrUpdateAdapter<IntruderEntity> __deletionAdapterOfIntruderEntity;

  public IntruderDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIntruderEntity = new EntityInsertionAdapter<IntruderEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a known rowid overwrites its row, and a null one gets a new id, which
        // insertAndReturnId returns.
        return "INSERT OR REPLACE INTO `intruder_entity` (`rowid`,`name`,`password`,`added_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final IntruderEntity entity) {
        // Every field is boxed, so each one may bind NULL; addedDate is bound as a long.
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRowId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPassword());
        }
        if (entity.getAddedDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getAddedDate());
        }
      }
    };
    this.__deletionAdapterOfIntruderEntity = new EntityDeletionOrUpdateAdapter<IntruderEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `intruder_entity` WHERE `rowid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final IntruderEntity entity) {
        // A null rowid binds NULL, which matches no row, so that entity deletes nothing.
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRowId());
        }
      }
    };
  }

  @Override
  public Single<List<IntruderEntity>> getAllIntruder() {
    // Newest added first. SQLite sorts NULL below any number, so rows without an added_date come
    // last.
    final String _sql = "SELECT * FROM intruder_entity ORDER BY added_date DESC";
    // There are no placeholders, so the query is acquired with zero arguments; it goes back to the
    // pool when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<IntruderEntity>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<IntruderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are looked up once by name before the loop, so the column order of SELECT *
          // does not matter.
          final int _colRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _colName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _colPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _colAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
          final List<IntruderEntity> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final IntruderEntity _item = new IntruderEntity();
            // Each column is checked with isNull, so a NULL stays null instead of being read as 0.
            _item.setRowId(_cursor.isNull(_colRowId) ? null : _cursor.getLong(_colRowId));
            _item.setName(_cursor.isNull(_colName) ? null : _cursor.getString(_colName));
            _item.setPassword(_cursor.isNull(_colPassword) ? null : _cursor.getString(_colPassword));
            _item.setAddedDate(_cursor.isNull(_colAddedDate) ? null : _cursor.getInt(_colAddedDate));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<Long> insert(final IntruderEntity intruderEntity) {
    return new SingleFromCallable<>(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The write runs only on subscription. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfIntruderEntity.insertAndReturnId(intruderEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final IntruderEntity... intruderEntities) {
    return new SingleFromCallable<>(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the number of rows removed across all entities. Deleting three entities, one
          // of which has no stored row, gives 2.
          final Integer _total = __deletionAdapterOfIntruderEntity.handleMultiple(intruderEntities);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * No type converters are needed: every field is a number or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
