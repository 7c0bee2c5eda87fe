/*
 * Builds the SQLite schema for four tables and hands out one lazily built DAO of each kind per
 * database instance. createOpenHelper wraps a RoomOpenHelper delegate, which creates, drops and
 * opens the database at schema version 3, and passes it to the open helper factory from the
 * configuration. onOpen stores the connection and starts invalidation tracking. The same four
 * table names appear in createAllTables, dropAllTables, createInvalidationTracker and
 * clearAllTables, so a new table has to be added to each of these lists.
 */
package com.jalleria.videophoto.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalleria.videophoto.data.dao.ActivityDao;
import com.jalleria.videophoto.data.dao.ActivityDao_Impl;
import com.jalleria.videophoto.data.dao.AuthDao;
import com.jalleria.videophoto.data.dao.AuthDao_Impl;
import com.jalleria.videophoto.data.dao.FileDao;
import com.jalleria.videophoto.data.dao.FileDao_Impl;
import com.jalleria.videophoto.data.dao.IntruderDao;
import com.jalleria.videophoto.data.dao.IntruderDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the double-checked locking in the DAO getters gives other threads a fully
   * built DAO.
   */
  private volatile AuthDao _authDao;

  private volatile FileDao _fileDao;

  private volatile IntruderDao _intruderDao;

  private volatile ActivityDao _activityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Version 3 is compared with the version stored in the file to decide on migrations. The two
    // trailing strings are the identity hashes: RoomOpenHelper writes the first on creation and
    // accepts either of them on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Each table declares `rowid` INTEGER as its primary key, which SQLite makes an alias of
        // the row id, so inserting a null id gets a fresh one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_entity` (`rowid` INTEGER, `password` TEXT, `password_fake` TEXT, `email` TEXT, `security_question` TEXT, `security_answer` TEXT, PRIMARY KEY(`rowid`))");
        // The NOT NULL columns line up with FileEntity's primitive fields; the rest can hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_entity` (`rowid` INTEGER, `parent_id` INTEGER, `name` TEXT, `original_path` TEXT, `encrypted_path` TEXT, `mime_type` TEXT, `extension` TEXT, `directory` INTEGER NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `note` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `added_date` INTEGER NOT NULL, `modified_date` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `intruder_entity` (`rowid` INTEGER, `name` TEXT, `password` TEXT, `added_date` INTEGER, PRIMARY KEY(`rowid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `activity_entity` (`rowid` INTEGER, `installed_time` INTEGER, `last_logged_in` INTEGER, `last_added_content` TEXT, `failed_reset_times` INTEGER NOT NULL, `last_time_ad_clicked` INTEGER NOT NULL, `ad_clicked_number` INTEGER NOT NULL, PRIMARY KEY(`rowid`))");
      }

      // Used when the schema is rebuilt from scratch; the tables have no foreign keys, so the drop
      // order does not matter.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `auth_entity`");
        db.execSQL("DROP TABLE IF EXISTS `file_entity`");
        db.execSQL("DROP TABLE IF EXISTS `intruder_entity`");
        db.execSQL("DROP TABLE IF EXISTS `activity_entity`");
      }

      // Runs only when the file is first created, after createAllTables, and forwards to the
      // callbacks added on the builder.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (AppDatabase_Impl.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Runs on every open. mDatabase and the tracker are set before the user callbacks run, so
        // those callbacks can already query and observe.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (AppDatabase_Impl.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "videophoto-3", "videophoto-3");
    // config.name is the database file name, and the callback above drives its creation, upgrade
    // and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to these four tables reach observers through the tracker.
    return new InvalidationTracker(this, "auth_entity", "file_entity", "intruder_entity", "activity_entity");
  }

  @Override
  public void clearAllTables() {
    // The false argument says there are no foreign keys to switch off while the four tables are
    // emptied.
    performClear(false, "auth_entity", "file_entity", "intruder_entity", "activity_entity");
  }

  @Override
  public AuthDao authDao() {
    // The first check avoids the lock once the DAO is built. The second check, inside the lock,
    // stops two racing threads from each creating one. The other three getters follow the same
    // pattern.
    if (_authDao == null) {
      synchronized (this) {
        if (_authDao == null) {
          _authDao = new AuthDao_Impl(this);
        }
      }
    }
    return _authDao;
  }

  @Override
  public FileDao fileDao() {
    if (_fileDao == null) {
      synchronized (this) {
        if (_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
      }
    }
    return _fileDao;
  }

  @Override
  public IntruderDao intruderDao() {
    if (_intruderDao == null) {
      synchronized (this) {
        if (_intruderDao == null) {
          _intruderDao = new IntruderDao_Impl(this);
        }
      }
    }
    return _intruderDao;
  }

  @Override
  public ActivityDao activityDao() {
    if (_activityDao == null) {
      synchronized (this) {
        if (_activityDao == null) {
          _activityDao = new ActivityDao_Impl(this);
        }
      }
    }
    return _activityDao;
  }
}
