/*
 * Adapter over the shared intruders list. It reads the layout type once from the app settings,
 * binds each row or tile, and keeps a selection mode flag. That flag decides whether taps toggle
 * items and whether the check or the delete button is shown. Taps, long presses and deletes are
 * also passed to the screen's callbacks.
 */
package intruder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.util.hideView
import app.media.util.loadImage
import app.media.util.showView
import base.BaseActivity
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.IntruderModel
import dialog.actions.DateFormatUtils

/**
 * Intruder photos in rows (1 column) or tiles (3 columns). A long press starts the selection mode;
 * in it a tap toggles the entry.
 */
class IntruderAdapter(
    val activity: BaseActivity<*, *>,
    val intruders: ArrayList<IntruderModel>,
    val onClick: (IntruderModel) -> Unit,
    val onLongClick: (IntruderModel) -> Unit,
    val onDelete: (IntruderModel) -> Unit
) : RecyclerView.Adapter<IntruderAdapter.ViewHolder>() {

    var context: Context? = activity
    /**
     * Set only while the adapter is attached to a RecyclerView, and null otherwise.
     */
    var recyclerView: RecyclerView? = null
    /**
     * When the setting is null it defaults to 1, meaning rows. Only 3 means tiles; any other value
     * also gives rows.
     */
    var layoutType: Int = MyApplication.instance.appSettingsModel.layoutTypeIntruder ?: 1

    var isSelectionMode = false
        private set

    /** Unselects every entry and switches the selection mode on or off. */
    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        intruders.forEach { it.isSelected = false }
        // Each call flips the mode: from normal mode it enters selection, and from selection it
        // leaves.
        isSelectionMode = !isSelectionMode
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = intruders.size

    /**
     * Every item gets the same type, so one adapter never mixes rows and tiles.
     */
    override fun getItemViewType(position: Int): Int = if (layoutType == 3) 3 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == 3) R.layout.item_intruder_grid else R.layout.item_intruder_list
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = intruders[position]
        // Tiles ask loadImage for 256 and rows ask for 512.
        holder.imgPhoto.loadImage(model.encryptedPath, if (layoutType == 3) 256 else 512)
        // A null addedDate is formatted as 0.
        holder.lblDate?.text = DateFormatUtils.formatDate((model.addedDate ?: 0).toLong(), "dd/MM/yyyy HH:mm")
        holder.lblPassword?.text = model.password ?: ""
        if (isSelectionMode) {
            holder.imgCheck.showView()
            holder.imgCheck.setImageResource(if (model.isSelected) R.drawable.ic_checked else R.drawable.ic_uncheck)
            // The grid layout may have no date, password or delete views, which is why those are
            // handled as nullable.
            holder.btnDelete?.hideView()
        } else {
            holder.imgCheck.hideView()
            holder.btnDelete?.showView()
        }
        // In selection mode the model is toggled and its row redrawn before onClick runs. onClick
        // runs in both modes, so the caller sees the new flag.
        holder.itemView.setOnClickListener {
            if (isSelectionMode) {
                model.isSelected = !model.isSelected
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            onClick(model)
        }
        // Outside selection mode this clears all flags, enters selection mode and selects this
        // item. In selection mode it changes nothing here. Returning true consumes the press, so
        // no click follows.
        holder.itemView.setOnLongClickListener {
            if (!isSelectionMode) {
                clearSelection()
                model.isSelected = true
            }
            onLongClick(model)
            true
        }
        holder.btnDelete?.setOnClickListener { onDelete(model) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * imgPhoto and imgCheck have non-null types, so both layouts must contain them.
         */
        val imgPhoto: ImageView = view.findViewById(R.id.img_photo)
        val imgCheck: ImageView = view.findViewById(R.id.img_check)
        val lblDate: TextView? = view.findViewById(R.id.lbl_date)
        val lblPassword: TextView? = view.findViewById(R.id.lbl_password)
        val btnDelete: View? = view.findViewById(R.id.btn_delete_item)
    }
}
