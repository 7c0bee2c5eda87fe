/*
 * Formats epoch seconds as text with a pattern and locale, using a fresh SimpleDateFormat on each
 * call.
 */
package dialog.actions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {
    /** Formats a time given in epoch seconds. */
    fun formatDate(seconds: Long, pattern: String, locale: Locale = Locale.getDefault()): String =
        SimpleDateFormat(pattern, locale).format(Date(seconds * 1000))

    /**
     * Widens to Long first, so the times-1000 step is done in Long; 3,000,000 seconds times 1000
     * would overflow an Int.
     */
    fun formatDate(seconds: Int, pattern: String, locale: Locale = Locale.getDefault()): String =
        formatDate(seconds.toLong(), pattern, locale)
}
