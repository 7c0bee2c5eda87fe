/*
 * Formatting helpers for the vault's lists, using the default or the context's locale.
 */
package dialog.actions

import android.content.Context
import android.text.format.DateFormat
import android.text.format.Formatter
import java.text.SimpleDateFormat
import java.util.Locale

/** Sizes, counts, durations and the locale's date pattern as the vault's screens show them. */
object FormatUtils {
    /**
     * Units and rounding follow the platform Formatter for the context's locale.
     */
    fun formatSize(context: Context, bytes: Long): String = Formatter.formatFileSize(context, bytes)

    /** The count, with at least minDigits digits (0 for none). */
    fun formatCount(count: Int, minDigits: Int): String =
        if (minDigits > 0) String.format(Locale.getDefault(), "%0${minDigits}d", count) else count.toString()

    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    fun formatDuration(millis: Long): String {
        // Leftover milliseconds are dropped. Example: 3,725,000 ms is 3725 s, giving h 1, m 2, s 5
        // and 1:02:05; 65,000 ms gives 1:05.
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
        else String.format(Locale.getDefault(), "%d:%02d", m, s)
    }

    /**
     * The pattern of the user's date setting, written in the locale's pattern letters.
     */
    fun getDatePattern(context: Context): String =
        (DateFormat.getDateFormat(context) as SimpleDateFormat).toLocalizedPattern()
}
