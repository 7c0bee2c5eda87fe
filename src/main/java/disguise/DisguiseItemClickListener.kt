/*
 * Makes the disguise list single-select: every model's flag is rewritten on each tap, and then the
 * whole list is redrawn.
 */
package disguise

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.ui.disguise.DisguiseAdapter

/** Selects the tapped disguise and only it. */
class DisguiseItemClickListener(
    private val adapter: DisguiseAdapter,
    private val viewHolder: DisguiseAdapter.ItemViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = viewHolder.bindingAdapterPosition
        // A holder that is not bound to an item has no position, so the tap is ignored.
        if (position == RecyclerView.NO_POSITION) return
        // With three models and a tap at position 1, the flags become false, true, false.
        adapter.models.forEachIndexed { index, model -> model.isSelected = index == position }
        adapter.notifyDataSetChanged()
    }
}
