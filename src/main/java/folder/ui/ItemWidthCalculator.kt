/*
 * Computes the width of a grid cell as the screen width minus three spacing_8 gutters, split over
 * two columns; for example, (1080 - 3*16)/2 = 516.
 */
package folder.ui

import com.jalleria.videophoto.R
import dialog.actions.HistoryStore

internal class ItemWidthCalculator(val owner: FolderAdapter) : () -> Int {
    override fun invoke(): Int {
        val screenWidth = HistoryStore.getScreenWidth(owner.activity)
        val gutter = HistoryStore.getDimensionPixels(owner.activity, R.dimen.spacing_8)
        return (screenWidth - (gutter * 3)) / 2
    }
}
