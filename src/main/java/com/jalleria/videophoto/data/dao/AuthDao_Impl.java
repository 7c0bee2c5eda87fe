package com.jalleria.videophoto.data.dao;

import V9.h_2;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import com.jalleria.videophoto.data.entity.AuthEntity;

import e1.a_2;
import e1.b_2;

import fa.c_2;

import h1.f_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AuthDao_Impl implements AuthDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuthEntity> __insertionAdapterOfAuthEntity;

  private final EntityDeletionOrUpdateAdapter<AuthEntity> __updateAdapterOfAuthEntity;

  public AuthDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthEntity = new EntityInsertionAdapter<AuthEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `auth_entity` (`rowid`,`password`,`password_fake`,`email`,`security_question`,`security_answer`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final f_2 statement, final AuthEntity entity) {
        if (entity.getRowId() == null) {
          statement.C0(1);
        } else {
          statement.o0(1, entity.getRowId());
        }
        if (entity.getPassword() == null) {
          statement.C0(2);
        } else {
          statement.e0(2, entity.getPassword());
        }
        if (entity.getPasswordFake() == null) {
          statement.C0(3);
        } else {
          statement.e0(3, entity.getPasswordFake());
        }
        if (entity.getEmail() == null) {
          statement.C0(4);
        } else {
          statement.e0(4, entity.getEmail());
        }
        if (entity.getSecurityQuestion() == null) {
          statement.C0(5);
        } else {
          statement.e0(5, entity.getSecurityQuestion());
        }
        if (entity.getSecurityAnswer() == null) {
          statement.C0(6);
        } else {
          statement.e0(6, entity.getSecurityAnswer());
        }
      }
    };
    this.__updateAdapterOfAuthEntity = new EntityDeletionOrUpdateAdapter<AuthEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `auth_entity` SET `rowid` = ?,`password` = ?,`password_fake` = ?,`email` = ?,`security_question` = ?,`security_answer` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(final f_2 statement, final AuthEntity entity) {
        if (entity.getRowId() == null) {
          statement.C0(1);
        } else {
          statement.o0(1, entity.getRowId());
        }
        if (entity.getPassword() == null) {
          statement.C0(2);
        } else {
          statement.e0(2, entity.getPassword());
        }
        if (entity.getPasswordFake() == null) {
          statement.C0(3);
        } else {
          statement.e0(3, entity.getPasswordFake());
        }
        if (entity.getEmail() == null) {
          statement.C0(4);
        } else {
          statement.e0(4, entity.getEmail());
        }
        if (entity.getSecurityQuestion() == null) {
          statement.C0(5);
        } else {
          statement.e0(5, entity.getSecurityQuestion());
        }
        if (entity.getSecurityAnswer() == null) {
          statement.C0(6);
        } else {
          statement.e0(6, entity.getSecurityAnswer());
        }
        if (entity.getRowId() == null) {
          statement.C0(7);
        } else {
          statement.o0(7, entity.getRowId());
        }
      }
    };
  }

  @Override
  public h_2<Long> createUser(final AuthEntity authEntity) {
    return new c_2<>(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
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
  public h_2<Integer> updateUser(final AuthEntity authEntity) {
    return new c_2<>(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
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
  public h_2<Integer> countUser() {
    final String _sql = "SELECT COUNT(*) FROM auth_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, _sql);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false);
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
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public h_2<AuthEntity> getBasicUserInfo() {
    final String _sql = "SELECT * FROM auth_entity LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, _sql);
    return RxRoom.createSingle(new Callable<AuthEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public AuthEntity call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false);
        try {
          final int _colRowId = a_2.b(_cursor, "rowid");
          final int _colPassword = a_2.b(_cursor, "password");
          final int _colPasswordFake = a_2.b(_cursor, "password_fake");
          final int _colEmail = a_2.b(_cursor, "email");
          final int _colSecurityQuestion = a_2.b(_cursor, "security_question");
          final int _colSecurityAnswer = a_2.b(_cursor, "security_answer");
          final AuthEntity _result;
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
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public h_2<AuthEntity> login(final String pass) {
    final String _sql = "SELECT * FROM auth_entity WHERE password = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, _sql);
    int _argIndex = 1;
    if (pass == null) {
      _statement.C0(_argIndex);
    } else {
      _statement.e0(_argIndex, pass);
    }
    return RxRoom.createSingle(new Callable<AuthEntity>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public AuthEntity call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false);
        try {
          final int _colRowId = a_2.b(_cursor, "rowid");
          final int _colPassword = a_2.b(_cursor, "password");
          final int _colPasswordFake = a_2.b(_cursor, "password_fake");
          final int _colEmail = a_2.b(_cursor, "email");
          final int _colSecurityQuestion = a_2.b(_cursor, "security_question");
          final int _colSecurityAnswer = a_2.b(_cursor, "security_answer");
          final AuthEntity _result;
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
