/*
 * Holds the vault's storage names: a fixed database file name, a movable root folder with the
 * folders derived from it, the terms and privacy page addresses, and mime type prefixes.
 */
package constants

import android.os.Environment
import java.io.File

/**
 * Database name, vault folders and mime prefixes. Every folder hangs off [rootPath], which
 * restoreDatabase may move to the app's external files dir, so the paths are read each time.
 */
object UrlConstants {
    const val databaseName = "video_photo_vault.db"

    /**
     * Defaults to a hidden folder on shared storage; as a var it can be reassigned at run time.
     */
    var rootPath: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + ".VideoPhotoVault"

    /**
     * These are getters, not stored values. After rootPath becomes /x, backupDatabasePath yields
     * /x/backup/video_photo_vault.db.
     */
    val backupFolderPath get() = rootPath + File.separator + "backup"
    val backupDatabasePath get() = backupFolderPath + File.separator + databaseName
    val noMediaFilePath get() = rootPath + File.separator + ".nomedia"
    val INTRUDER_FOLDER get() = rootPath + File.separator + "intruders"
    val NOTE_FOLDER_PATH get() = rootPath + File.separator + "notes"

    const val TOS = "https://jalleria.com/terms"
    const val PRIVACY = "https://jalleria.com/privacy"

    const val unknownMimePrefix = "application/octet-stream"
    const val archiveMimePrefix = "application/x-rar"
    const val archiveMimePrefixAlt = "application/x-7z"
    const val pptMimePrefix = "application/vnd.ms-powerpoint"
    const val pptMimePrefixAlt = "application/vnd.openxmlformats-officedocument.presentationml"
    const val zipMimePrefix = "application/zip"
    const val zipMimePrefixAlt = "application/x-zip"
    /**
     * otherMimePrefix is also the start of every application constant above it.
     */
    const val otherMimePrefix = "application/"
    const val textMimePrefix = "text/"
    const val docMimePrefix = "application/msword"
}
