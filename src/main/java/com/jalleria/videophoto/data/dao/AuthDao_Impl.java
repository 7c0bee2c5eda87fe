/*
 * Implements AuthDao on a RoomDatabase for the auth_entity table, and returns every result as an
 * RxJava Single whose SQL runs only on subscription. The constructor builds an insert adapter and
 * an update adapter that map the six AuthEntity fields onto statement parameters. createUser and
 * updateUser run these adapters inside a transaction. countUser, getBasicUserInfo and login each
 * take a pooled query, map the first cursor row through AuthEntity setters, and release the query
 * when the callable is collected. A lookup that finds no row fails its Single with
 * EmptyResultSetException instead of emitting null.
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

import com.jalleria.videophoto.data.entity.AuthEntity;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.internal.operators.single.SingleFromCallable;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AuthDao_Impl implements AuthDao {
  /**
   * The database both adapters are bound to, and the one every transaction and query below runs
   * on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuthEntity> __insertionAdapterOfAuthEntity;

  private final EntityDeletionOrUpdateAdapter<AuthEntity> __updateAdapterOfAuthEntity;

  public AuthDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: OR REPLACE overwrites a row whose key conflicts instead of failing the
    // insert.
    this.__insertionAdapterOfAuthEntity = new EntityInsertionAdapter<AuthEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `auth_entity` (`rowid`,`password`,`password_fake`,`email`,`security_question`,`security_answer`) VALUES (?,?,?,?,?,?)";
      }

      // Binds slots 1 to 6 in the column order of the INSERT text, so the column list and the bind
      // order must change together; a missing rowid or string is bound as SQL NULL.
      @Override
      public void bind(final SupportSQLiteStatement statement, final AuthEntity entity) {
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRowId());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPassword());
        }
        if (entity.getPasswordFake() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPasswordFake());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmail());
        }
        if (entity.getSecurityQuestion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSecurityQuestion());
        }
        if (entity.getSecurityAnswer() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSecurityAnswer());
        }
      }
    };
    // Update adapter with seven slots: six for SET and a seventh for WHERE rowid = ?, both taken
    // from getRowId, so the update rewrites every column of the row it identifies and leaves other
    // rows untouched.
    this.__updateAdapterOfAuthEntity = new EntityDeletionOrUpdateAdapter<AuthEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `auth_entity` SET `rowid` = ?,`password` = ?,`password_fake` = ?,`email` = ?,`security_question` = ?,`security_answer` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AuthEntity entity) {
        if (entity.getRowId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRowId());
        }
        if (entity.getPassword() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPassword());
        }
        if (entity.getPasswordFake() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPasswordFake());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmail());
        }
        if (entity.getSecurityQuestion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSecurityQuestion());
        }
        if (entity.getSecurityAnswer() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSecurityAnswer());
        }
        // A null rowid here gives WHERE rowid = NULL, which matches no row, so nothing changes and
        // handle returns 0.
        if (entity.getRowId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getRowId());
        }
      }
    };
  }

  @Override
  public Single<Long> createUser(final AuthEntity authEntity) {
    // Deferred insert: nothing touches the database until a subscriber arrives, and each
    // subscription inserts again.
    return new SingleFromCallable<>(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // beginTransaction pairs with endTransaction in finally; if the insert throws,
        // setTransactionSuccessful is skipped, the work is rolled back, and the exception reaches
        // the subscriber as an error.
        __db.beginTransaction();
        try {
          // The Single emits the row id of the inserted row, or of the replacing row when the key
          // already existed.
          final Long _result = __insertionAdapterOfAuthEntity.insertAndReturnId(authEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> updateUser(final AuthEntity authEntity) {
    return new SingleFromCallable<>(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The number of rows the update changed becomes the emitted value, 0 when no row has
          // this rowid.
          final Integer _total = __updateAdapterOfAuthEntity.handle(authEntity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> countUser() {
    // COUNT(*) always yields exactly one non-null row, so an empty table emits 0 rather than an
    // error, and the null branches below never fire for this query.
    final String _sql = "SELECT COUNT(*) FROM auth_entity";
    // Acquired from Room's shared statement pool once per countUser call and reused by every
    // subscription; the finalize override returns it to the pool when the callable is garbage
    // collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<AuthEntity> getBasicUserInfo() {
    // LIMIT 1 keeps only one row; with no ORDER BY, SQLite decides which row that is when several
    // exist.
    final String _sql = "SELECT * FROM auth_entity LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<AuthEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public AuthEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Looking up indexes by name throws before any mapping if the table lacks one of these
          // columns.
          final int _colRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _colPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _colPasswordFake = CursorUtil.getColumnIndexOrThrow(_cursor, "password_fake");
          final int _colEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _colSecurityQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "security_question");
          final int _colSecurityAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "security_answer");
          final AuthEntity _result;
          // An empty table leaves _result null, which becomes an EmptyResultSetException on the
          // Single rather than a null emission.
          if (_cursor.moveToFirst()) {
            _result = new AuthEntity();
            final Long _tmpRowId;
            if (_cursor.isNull(_colRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getLong(_colRowId);
            }
            _result.setRowId(_tmpRowId);
            final String _tmpPassword;
            if (_cursor.isNull(_colPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_colPassword);
            }
            _result.setPassword(_tmpPassword);
            final String _tmpPasswordFake;
            if (_cursor.isNull(_colPasswordFake)) {
              _tmpPasswordFake = null;
            } else {
              _tmpPasswordFake = _cursor.getString(_colPasswordFake);
            }
            _result.setPasswordFake(_tmpPasswordFake);
            final String _tmpEmail;
            if (_cursor.isNull(_colEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_colEmail);
            }
            _result.setEmail(_tmpEmail);
            final String _tmpSecurityQuestion;
            if (_cursor.isNull(_colSecurityQuestion)) {
              _tmpSecurityQuestion = null;
            } else {
              _tmpSecurityQuestion = _cursor.getString(_colSecurityQuestion);
            }
            _result.setSecurityQuestion(_tmpSecurityQuestion);
            final String _tmpSecurityAnswer;
            if (_cursor.isNull(_colSecurityAnswer)) {
              _tmpSecurityAnswer = null;
            } else {
              _tmpSecurityAnswer = _cursor.getString(_colSecurityAnswer);
            }
            _result.setSecurityAnswer(_tmpSecurityAnswer);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when mapping or the empty-result check
          // throws.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<AuthEntity> login(final String pass) {
    // Selects rows whose password column equals the argument; only the first match is mapped, and
    // no match fails the Single with EmptyResultSetException.
    final String _sql = "SELECT * FROM auth_entity WHERE password = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound now, when login is called, not at subscription, so each returned
    // Single is fixed to this one value for all its subscribers.
    int _argIndex = 1;
    // A null argument is bound as SQL NULL; password = NULL is never true, so the lookup then
    // always ends in EmptyResultSetException.
    if (pass == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pass);
    }
    return RxRoom.createSingle(new Callable<AuthEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public AuthEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _colRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final int _colPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _colPasswordFake = CursorUtil.getColumnIndexOrThrow(_cursor, "password_fake");
          final int _colEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _colSecurityQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "security_question");
          final int _colSecurityAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "security_answer");
          final AuthEntity _result;
          // When several rows share this password, only the first one the cursor returns is mapped
          // and the rest are ignored.
          if (_cursor.moveToFirst()) {
            _result = new AuthEntity();
            final Long _tmpRowId;
            if (_cursor.isNull(_colRowId)) {
              _tmpRowId = null;
            } else {
              _tmpRowId = _cursor.getLong(_colRowId);
            }
            _result.setRowId(_tmpRowId);
            final String _tmpPassword;
            if (_cursor.isNull(_colPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_colPassword);
            }
            _result.setPassword(_tmpPassword);
            final String _tmpPasswordFake;
            if (_cursor.isNull(_colPasswordFake)) {
              _tmpPasswordFake = null;
            } else {
              _tmpPasswordFake = _cursor.getString(_colPasswordFake);
            }
            _result.setPasswordFake(_tmpPasswordFake);
            final String _tmpEmail;
            if (_cursor.isNull(_colEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_colEmail);
            }
            _result.setEmail(_tmpEmail);
            final String _tmpSecurityQuestion;
            if (_cursor.isNull(_colSecurityQuestion)) {
              _tmpSecurityQuestion = null;
            } else {
              _tmpSecurityQuestion = _cursor.getString(_colSecurityQuestion);
            }
            _result.setSecurityQuestion(_tmpSecurityQuestion);
            final String _tmpSecurityAnswer;
            if (_cursor.isNull(_colSecurityAnswer)) {
              _tmpSecurityAnswer = null;
            } else {
              _tmpSecurityAnswer = _cursor.getString(_colSecurityAnswer);
            }
            _result.setSecurityAnswer(_tmpSecurityAnswer);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Lists the type converter classes this DAO needs; there are none, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
