/*
 * Shows a list of DisguiseModel entries in a RecyclerView, inflating item_disguise for each row,
 * loading its icon and showing or hiding a selection marker from the model's isSelected flag. Row
 * clicks are passed to DisguiseItemClickListener along with this adapter and the row's holder.
 */
package com.jalleria.videophoto.ui.disguise

import disguise.DisguiseItemClickListener
import app.media.util.hideView
import app.media.util.showView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.media.util.loadImage
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.DisguiseModel

class DisguiseAdapter(
    private val context: Context,
    val models: List<DisguiseModel>
) : RecyclerView.Adapter<DisguiseAdapter.ItemViewHolder>() {
    /**
     * The inflater is created on first use from the constructor context and then reused for every
     * row.
     */
    private val layoutInflaterLazy by lazy { LayoutInflater.from(context) }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val itemView = layoutInflaterLazy.inflate(R.layout.item_disguise, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(
        viewHolder: ItemViewHolder,
        position: Int
    ) {
        if (models.size > 0) {
            val model = models[position]
            viewHolder.iconView.loadImage(model.icon)

            // Both branches are needed because holders are recycled, so a marker shown for one row
            // would otherwise stay visible on a reused holder.
            if (model.isSelected) {
                viewHolder.selectedIcon.showView()
            } else {
                viewHolder.selectedIcon.hideView()
            }

            viewHolder.itemView.setOnClickListener(DisguiseItemClickListener(this, viewHolder))
        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = itemView.findViewById(R.id.img_icon)
        val selectedIcon: ImageView = itemView.findViewById(R.id.img_selected)
    }
}
