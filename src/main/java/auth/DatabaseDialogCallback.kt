package auth

import app.media.util.restoreDatabase
import com.jalleria.videophoto.ui.security.login.LoginActivity

/** The broken-database dialog's Backup button: puts the backup back and starts the screen again. */
class DatabaseDialogCallback(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.restoreDatabase { activity.recreate() }
    }
}
