/*
 * Order matters here: the open instance is closed before deleteDatabase removes the file and its
 * sidecars, and restoreDatabase runs last. With no backup the file stays, restore only calls back,
 * and the screen is still recreated.
 */
package auth

import app.media.util.restoreDatabase
import com.jalleria.videophoto.data.AppDatabase
import com.jalleria.videophoto.ui.security.login.LoginActivity
import constants.UrlConstants
import java.io.File

/** The broken-database dialog's Backup button: puts the backup back and starts the screen again. */
class DatabaseDialogCallback(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        // restoreDatabase keeps an existing file, so a broken one is closed and removed first when
        // there is a backup to take its place.
        if (File(UrlConstants.backupDatabasePath).exists()) {
            AppDatabase.closeInstance()
            activity.deleteDatabase(UrlConstants.databaseName)
        }
        activity.restoreDatabase { activity.recreate() }
    }
}
