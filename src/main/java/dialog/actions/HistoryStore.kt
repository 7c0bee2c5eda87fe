package dialog.actions

import android.content.Context
import androidx.annotation.DimenRes
import com.jalleria.videophoto.common.MyApplication
import java.io.File

/** Files the app keeps its lists in. */
object HistoryStore {
    /** The locked packages, stored as one comma-separated line. */
    fun getLockFile(context: Context): File = File(context.filesDir, "locked_apps")

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDimensionSum(context: Context, @DimenRes dimenId: Int): Int = context.resources.getDimensionPixelSize(dimenId)

    fun getLockedPackages(context: Context): MutableList<String> {
        val lockFile = getLockFile(context)
        if (!lockFile.exists()) {
            return mutableListOf()
        }
        return lockFile.readText().split(",").filter { it.isNotBlank() }.toMutableList()
    }

    /** Whether the vendor auto-start screen was offered (AutoStartPermissionAction saves it). */
    fun hasOfferedAutoStart(context: Context): Boolean =
        MyApplication.instance.preferences.getBoolean("has_requested_auto_start_permission", false)
}
