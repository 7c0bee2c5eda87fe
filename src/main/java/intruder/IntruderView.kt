/*
 * The intruder screen as its presenter sees it; showIntruders also gets an empty list when loading
 * fails or access is denied.
 */
package intruder

import base.BaseView
import com.jalleria.videophoto.data.model.IntruderModel

interface IntruderView : BaseView {
    fun showIntruders(models: List<IntruderModel>)

    /** The models were deleted. */
    fun onIntrudersDeleted(models: List<IntruderModel>)
}
