/*
 * Yields a value on demand, with kind choosing the work: kind 0 removes the activity's histories
 * and returns Unit, kind 1 builds a DBInteractor for the slider activity, and other kinds return a
 * spacing dimension in pixels.
 */
package app.history.ui

import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.ui.browser.history.HistoryActivity
import com.jalleria.videophoto.ui.slider.SliderActivity
import ui.files.VaultFileAdapter

class LazyProvider(val source: Any, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        // Any kind other than 0 or 1 expects source to be a VaultFileAdapter.
        when (kind) {
            0 -> {
                val activity = source as HistoryActivity
                HistoryActivity.removeHistories(activity, activity.histories)
                return Unit
            }
            1 -> {
                return DBInteractor(source as SliderActivity)
            }
            else -> {
                val adapter = source as VaultFileAdapter
                val activity = adapter.activity
                // The dimension is truncated to Int, so 12.75 becomes 12; when the adapter has no
                // activity the spacing is 0.
                val px = if (activity != null) {
                    activity.resources.getDimension(R.dimen.file_browser_list_item_spacing).toInt()
                } else 0
                return px
            }
        }
    }
}
