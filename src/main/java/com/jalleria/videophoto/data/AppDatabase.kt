/*
 * Room database for auth, file, intruder and activity tables, kept as one cached instance per
 * process. getInstance builds it with two migrations (1 to 2, then 2 to 3) and a creation callback
 * that seeds a default folder row. closeInstance closes and clears the cache, so a later
 * getInstance reopens the file.
 */
package com.jalleria.videophoto.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.dao.ActivityDao
import com.jalleria.videophoto.data.dao.AuthDao
import com.jalleria.videophoto.data.dao.FileDao
import com.jalleria.videophoto.data.dao.IntruderDao
import com.jalleria.videophoto.data.entity.ActivityEntity
import com.jalleria.videophoto.data.entity.AuthEntity
import com.jalleria.videophoto.data.entity.FileEntity
import com.jalleria.videophoto.data.entity.IntruderEntity
import constants.UrlConstants
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        AuthEntity::class,
        FileEntity::class,
        IntruderEntity::class,
        ActivityEntity::class,
    ],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun authDao(): AuthDao
    abstract fun fileDao(): FileDao
    abstract fun intruderDao(): IntruderDao

    abstract fun activityDao(): ActivityDao

    companion object {

        /**
         * Volatile so a thread reading outside the lock sees an instance that was written under
         * the lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(ctx: Context): AppDatabase {
            // If an instance is cached it is returned without locking; otherwise the build happens
            // while holding the companion lock.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    ctx.applicationContext,
                    AppDatabase::class.java,
                    UrlConstants.databaseName
                ).addMigrations(object : Migration(1, 2) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Adds intruder_entity, which version 1 files lack.
                        database.execSQL("CREATE TABLE 'intruder_entity' ('rowid' INTEGER, 'name' TEXT," +
                                "'password' TEXT, 'added_date' INTEGER," +
                                "PRIMARY KEY('rowid'))")
                    }
                }, object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // The upgrade from version 2 only creates activity_entity, with the columns
                        // of ActivityEntity.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `activity_entity` (`rowid` INTEGER, `installed_time` INTEGER," +
                                "`last_logged_in` INTEGER, `last_added_content` TEXT, `failed_reset_times` INTEGER NOT NULL," +
                                "`last_time_ad_clicked` INTEGER NOT NULL, `ad_clicked_number` INTEGER NOT NULL, PRIMARY KEY(`rowid`))")
                    }
                }).addCallback(dbCallback)
                    .build()
                // Cached before returning, so later calls skip the build.
                INSTANCE = instance
                instance
            }
        }

        /** Closes the shared database and forgets it, so the next getInstance opens the file anew. */
        fun closeInstance() = synchronized(this) {
            INSTANCE?.close()
            INSTANCE = null
        }

        /**
         * Room runs onCreate only when the database file is first created, not when an existing
         * file is migrated.
         */
        private val dbCallback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // The folder name comes from app resources, so it follows the device locale at
                // creation time.
                val defaultDirName = MyApplication.getInstance().getString(R.string.default_dir)
                // Dates are stored in seconds since the epoch; for example, 1700000000123 ms
                // becomes 1700000000.
                val currentTime = System.currentTimeMillis() / 1000
                // Seed the default root folder on first creation
                val queryAddDefaultDir = "INSERT INTO file_entity(name, directory, size, duration," +
                        "favorite, note, added_date, modified_date)" +
                        "VALUES(\"$defaultDirName\", 1, 0, 0, 0, 0, $currentTime, $currentTime)"
                // The row has directory set to 1 and zero size, duration, favorite and note.
                db.execSQL(queryAddDefaultDir)
            }
        }
    }
}
