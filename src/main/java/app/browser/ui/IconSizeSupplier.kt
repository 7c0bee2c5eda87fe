/*
 * Lazy initializer chosen by mode: 0 computes the quick-access cell size in pixels, 1 creates a
 * DBInteractor from a DbPresenter's context, and any other mode wraps an array as a list.
 */
package app.browser.ui

import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.interactor.DBInteractor
import dialog.actions.HistoryStore
import presenter.DbPresenter

class IconSizeSupplier(private val target: Any, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> target.let {
            val quickAccessAdapter = it as QuickAccessAdapter
            // For example, width 1080, height 2160 and padding 16 give (1080 − 16 × 5) / 4 = 250.
            val screenWidthPx = HistoryStore.getScreenWidth(quickAccessAdapter.ctx)
            // shorter screen side, minus five paddings, shared by four cells
            (quickAccessAdapter.ctx.let { c ->
                HistoryStore.getScreenHeight(c).coerceAtMost(screenWidthPx)
            } - HistoryStore.getDimensionPixels(quickAccessAdapter.ctx, R.dimen.padding) * 5) / 4
        }

        1 -> target.let {
            DBInteractor((it as DbPresenter).context)
        }

        else -> (target as Array<*>).asList()
    }
}
