/*
 * Implements ActivityDao on a RoomDatabase for the activity_entity table, and wraps every
 * operation in an RxJava Single so no SQL runs until something subscribes. The constructor builds
 * two statement adapters that copy ActivityEntity getters into SQL parameters. createActivity and
 * updateActivity each run one adapter inside a transaction. getActivity maps the first row of a
 * query back into an ActivityEntity through its setters. Each subscription repeats the work, and a
 * read from an empty table ends in an error rather than a null.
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

import com.jalleria.videophoto.data.entity.ActivityEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.internal.operators.single.SingleFromCallable;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ActivityDao_Impl implements ActivityDao {
  /**
   * Shared database handle: both adapters are bound to it, and every transaction and cursor below
   * is opened on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity;

  private final EntityDeletionOrUpdateAdapter<ActivityEntity> __updateAdapterOfActivityEntity;

  public ActivityDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: OR REPLACE means a row whose key conflicts is overwritten instead of failing
    // the insert.
    this.__insertionAdapterOfActivityEntity = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `activity_entity` (`rowid`,`installed_time`,`last_logged_in`,`last_added_content`,`failed_reset_times`,`last_time_ad_clicked`,`ad_clicked_number`) VALUES (?,?,?,?,?,?,?)";
      }

      // Slots 1 to 7 follow the column order in the INSERT text, so the column list and the bind
      // order must change together; the four nullable values are bound as SQL NULL when absent.
      @Override
      public void bind(final SupportSQLiteStatement statement, final ActivityEntity entity) {
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRowId());
        }
        if (entity.getInstalledTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getInstalledTime());
        }
        if (entity.getLastLogin() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLastLogin());
        }
        if (entity.getLastAddedContent() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastAddedContent());
        }
        // These last three values are bound without a null check, so these columns always receive
        // a number.
        statement.bindLong(5, entity.getFailedResetTimes());
        statement.bindLong(6, entity.getLastTimeAdClicked());
        statement.bindLong(7, entity.getAdClickedNumber());
      }
    };
    // Update adapter: the rowid is bound twice, as the new value in SET and again in the WHERE
    // filter, so the statement rewrites every column of the row it already identifies; OR ABORT
    // stops the statement on a constraint violation.
    this.__updateAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `activity_entity` SET `rowid` = ?,`installed_time` = ?,`last_logged_in` = ?,`last_added_content` = ?,`failed_reset_times` = ?,`last_time_ad_clicked` = ?,`ad_clicked_number` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ActivityEntity entity) {
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRowId());
        }
        if (entity.getInstalledTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getInstalledTime());
        }
        if (entity.getLastLogin() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLastLogin());
        }
        if (entity.getLastAddedContent() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastAddedContent());
        }
        statement.bindLong(5, entity.getFailedResetTimes());
        statement.bindLong(6, entity.getLastTimeAdClicked());
        statement.bindLong(7, entity.getAdClickedNumber());
        // Slot 8 feeds WHERE rowid = ?; with a null rowid the comparison with NULL is never true,
        // so no row matches and handle reports 0 changed rows.
        if (entity.getRowId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getRowId());
        }
      }
    };
  }

  @Override
  public Single<Long> createActivity(final ActivityEntity activityEntity) {
    // SingleFromCallable defers the insert until subscription and runs it again for each
    // subscriber, on whatever thread the subscription happens.
    return new SingleFromCallable<>(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction wraps the single insert; if insertAndReturnId throws,
        // setTransactionSuccessful is skipped, endTransaction in finally rolls the work back, and
        // the exception reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          // The emitted value is the row id of the inserted row; when a row with the same rowid
          // existed, it is replaced and that same id comes back.
          final Long _result = __insertionAdapterOfActivityEntity.insertAndReturnId(activityEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> updateActivity(final ActivityEntity activityEntity) {
    return new SingleFromCallable<>(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows the UPDATE changed, 0 when no row has this rowid, and
          // that count is what the Single emits.
          final Integer _total = __updateAdapterOfActivityEntity.handle(activityEntity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<ActivityEntity> getActivity() {
    // The query has no LIMIT, but only the first row is mapped, so with several rows the rest are
    // ignored.
    final String _sql = "SELECT * FROM activity_entity";
    // Acquired once per getActivity call from Room's statement pool and shared by every
    // subscription to the returned Single; the finalize override returns it to the pool when the
    // callable is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<ActivityEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public ActivityEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name, so a missing column throws here before any row
          // is read.
          final int _colRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _colInstalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "installed_time");
          final int _colLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "last_logged_in");
          final int _colLastAddedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_added_content");
          final int _colFailedResetTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "failed_reset_times");
          final int _colLastTimeAdClicked = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time_ad_clicked");
          final int _colAdClickedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_clicked_number");
          final ActivityEntity _result;
          // moveToFirst is false on an empty table; the null result then becomes an
          // EmptyResultSetException, which the Single delivers as its error.
          if (_cursor.moveToFirst()) {
            _result = new ActivityEntity();
            final Long _tmpRowId;
            if (_cursor.isNull(_colRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getLong(_colRowId);
            }
            _result.setRowId(_tmpRowId);
            final Integer _tmpInstalledTime;
            if (_cursor.isNull(_colInstalledTime)) {
              _tmpInstalledTime = null;
            } else {
              _tmpInstalledTime = _cursor.getInt(_colInstalledTime);
            }
            _result.setInstalledTime(_tmpInstalledTime);
            final Integer _tmpLastLogin;
            if (_cursor.isNull(_colLastLogin)) {
              _tmpLastLogin = null;
            } else {
              _tmpLastLogin = _cursor.getInt(_colLastLogin);
            }
            _result.setLastLogin(_tmpLastLogin);
            final String _tmpLastAddedContent;
            if (_cursor.isNull(_colLastAddedContent)) {
              _tmpLastAddedContent = null;
            } else {
              _tmpLastAddedContent = _cursor.getString(_colLastAddedContent);
            }
            _result.setLastAddedContent(_tmpLastAddedContent);
            // These three columns are read with getInt and no null check, matching the write side
            // that always binds them.
            _result.setFailedResetTimes(_cursor.getInt(_colFailedResetTimes));
            _result.setLastTimeAdClicked(_cursor.getInt(_colLastTimeAdClicked));
            _result.setAdClickedNumber(_cursor.getInt(_colAdClickedNumber));
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally keeps the cursor from leaking when mapping or the empty-result
          // check throws.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Lists the type converter classes this DAO relies on; it needs none, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
