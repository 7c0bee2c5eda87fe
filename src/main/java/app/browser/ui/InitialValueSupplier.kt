/*
 * Lazy initializer chosen by mode: 0 gives a LayoutInflater for the quick-access adapter's
 * activity, 1 a FileInteractor for a VaultPresenter's activity, and other modes a combined
 * date-time pattern.
 */
package app.browser.ui

import android.view.LayoutInflater
import com.jalleria.videophoto.data.interactor.FileInteractor
import file.hide.callbacks.VaultPresenter
import ui.files.VaultFileAdapter
import java.text.SimpleDateFormat

class InitialValueSupplier(private val target: Any, private val mode: Int): () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> LayoutInflater.from((target as QuickAccessAdapter).ctx)
        1 -> target.let {
            FileInteractor((it as VaultPresenter).activity)
        }

        else -> {
            val activity = (target as VaultFileAdapter).activity
            // Casting to SimpleDateFormat exposes the localized pattern; the date and time
            // patterns are joined by one space, so "M/d/yy" and "h:mm a" give "M/d/yy h:mm a".
            val dateFormat = android.text.format.DateFormat.getDateFormat(activity) as SimpleDateFormat
            val shortDatePattern = dateFormat.toLocalizedPattern()
            val timeFormat = android.text.format.DateFormat.getTimeFormat(activity) as SimpleDateFormat
            val shortTimePattern = timeFormat.toLocalizedPattern()
            "$shortDatePattern $shortTimePattern"
        }
    }
}
