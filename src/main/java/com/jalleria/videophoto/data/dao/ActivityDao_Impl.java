package com.jalleria.videophoto.data.dao;

import V9.h_2;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import com.jalleria.videophoto.data.entity.ActivityEntity;

import e1.a_2;
import e1.b_2;

import fa.c_2;

import h1.f_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ActivityDao_Impl implements ActivityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity;

  private final EntityDeletionOrUpdateAdapter<ActivityEntity> __updateAdapterOfActivityEntity;

  public ActivityDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityEntity = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `activity_entity` (`rowid`,`installed_time`,`last_logged_in`,`last_added_content`,`failed_reset_times`,`last_time_ad_clicked`,`ad_clicked_number`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final f_2 statement, final ActivityEntity entity) {
        if (entity.getRowId() == null) {
          statement.C0(1);
        } else {
          statement.o0(1, entity.getRowId());
        }
        if (entity.getInstalledTime() == null) {
          statement.C0(2);
        } else {
          statement.o0(2, entity.getInstalledTime());
        }
        if (entity.getLastLogin() == null) {
          statement.C0(3);
        } else {
          statement.o0(3, entity.getLastLogin());
        }
        if (entity.getLastAddedContent() == null) {
          statement.C0(4);
        } else {
          statement.e0(4, entity.getLastAddedContent());
        }
        statement.o0(5, entity.getFailedResetTimes());
        statement.o0(6, entity.getLastTimeAdClicked());
        statement.o0(7, entity.getAdClickedNumber());
      }
    };
    this.__updateAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `activity_entity` SET `rowid` = ?,`installed_time` = ?,`last_logged_in` = ?,`last_added_content` = ?,`failed_reset_times` = ?,`last_time_ad_clicked` = ?,`ad_clicked_number` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(final f_2 statement, final ActivityEntity entity) {
        if (entity.getRowId() == null) {
          statement.C0(1);
        } else {
          statement.o0(1, entity.getRowId());
        }
        if (entity.getInstalledTime() == null) {
          statement.C0(2);
        } else {
          statement.o0(2, entity.getInstalledTime());
        }
        if (entity.getLastLogin() == null) {
          statement.C0(3);
        } else {
          statement.o0(3, entity.getLastLogin());
        }
        if (entity.getLastAddedContent() == null) {
          statement.C0(4);
        } else {
          statement.e0(4, entity.getLastAddedContent());
        }
        statement.o0(5, entity.getFailedResetTimes());
        statement.o0(6, entity.getLastTimeAdClicked());
        statement.o0(7, entity.getAdClickedNumber());
        if (entity.getRowId() == null) {
          statement.C0(8);
        } else {
          statement.o0(8, entity.getRowId());
        }
      }
    };
  }

  @Override
  public h_2<Long> createActivity(final ActivityEntity activityEntity) {
    return new c_2<>(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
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
  public h_2<Integer> updateActivity(final ActivityEntity activityEntity) {
    return new c_2<>(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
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
  public h_2<ActivityEntity> getActivity() {
    final String _sql = "SELECT * FROM activity_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, _sql);
    return RxRoom.createSingle(new Callable<ActivityEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public ActivityEntity call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false);
        try {
          final int _colRowId = a_2.b(_cursor, "rowid");
          final int _colInstalledTime = a_2.b(_cursor, "installed_time");
          final int _colLastLogin = a_2.b(_cursor, "last_logged_in");
          final int _colLastAddedContent = a_2.b(_cursor, "last_added_content");
          final int _colFailedResetTimes = a_2.b(_cursor, "failed_reset_times");
          final int _colLastTimeAdClicked = a_2.b(_cursor, "last_time_ad_clicked");
          final int _colAdClickedNumber = a_2.b(_cursor, "ad_clicked_number");
          final ActivityEntity _result;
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
            _result.setFailedResetTimes(_cursor.getInt(_colFailedResetTimes));
            _result.setLastTimeAdClicked(_cursor.getInt(_colLastTimeAdClicked));
            _result.setAdClickedNumber(_cursor.getInt(_colAdClickedNumber));
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
