/*
 * Reads the app's stored lists: locked packages from a comma-separated file in the files dir, and
 * bookmarks and history from JSON strings in the app preferences. It also reads screen and
 * dimension sizes from resources, and every method here only reads.
 */
package dialog.actions

import android.content.Context
import androidx.annotation.DimenRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.WebAddressModel
import java.io.File

/** Files the app keeps its lists in. */
object HistoryStore {
    /** The locked packages, stored as one comma-separated line. */
    fun getLockFile(context: Context): File = File(context.filesDir, "locked_apps")

    /**
     * Current pixel sizes of the display, which follow the present orientation.
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The browser's bookmarks, saved as JSON under "web_address_bookmarks". */
    fun getBookmarks(context: Context): ArrayList<WebAddressModel> = readAddresses("web_address_bookmarks")

    /** The browser's visited pages, saved as JSON under "web_address_history". */
    fun getHistory(context: Context): ArrayList<WebAddressModel> = readAddresses("web_address_history")

    /**
     * Missing or blank JSON gives an empty list, and so does JSON that Gson reads as null.
     */
    private fun readAddresses(key: String): ArrayList<WebAddressModel> {
        val json = MyApplication.getInstance().preferences.getString(key, null)
        if (json.isNullOrBlank()) return arrayListOf()
        // The anonymous TypeToken subclass keeps the element type, so Gson builds WebAddressModel
        // items rather than generic maps.
        val type = object : TypeToken<ArrayList<WebAddressModel>>() {}.type
        return Gson().fromJson<ArrayList<WebAddressModel>>(json, type) ?: arrayListOf()
    }

    /**
     * Rounded to whole pixels.
     */
    fun getDimensionPixels(context: Context, @DimenRes dimenId: Int): Int = context.resources.getDimensionPixelSize(dimenId)

    fun getLockedPackages(context: Context): MutableList<String> {
        val lockFile = getLockFile(context)
        // No file yet means nothing is locked.
        if (!lockFile.exists()) {
            return mutableListOf()
        }
        // Example: a,,b, gives [a, b], since blank pieces are dropped; a mutable list is returned.
        return lockFile.readText().split(",").filter { it.isNotBlank() }.toMutableList()
    }

    /** Whether the vendor auto-start screen was offered (AutoStartPermissionAction saves it). */
    fun hasOfferedAutoStart(context: Context): Boolean =
        MyApplication.instance.preferences.getBoolean("has_requested_auto_start_permission", false)
}
