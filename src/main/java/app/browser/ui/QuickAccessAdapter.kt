/*
 * Shows quick-access addresses in a RecyclerView as square cells, each with a loaded icon or the
 * address's first letter. The inflater and cell size come from mode-0 lazy suppliers that read the
 * activity and screen on first use. One mode string covers all rows: a long press switches it to
 * selectable and rebinds everything so check marks appear, and a check mark tap goes to the remove
 * handler while a plain click goes to the select handler.
 */
package app.browser.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.util.getFileIconRes
import app.media.util.hideView
import app.media.util.makeInvisible
import app.media.util.setAspectRatioSize
import app.media.util.setThrottledClickListener
import app.media.util.showView
import base.BaseActivity
import app.media.util.loadImage
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.WebAddressModel
import com.jalleria.videophoto.ui.browser.AddressSelectHandler
import com.jalleria.videophoto.ui.browser.QuickAccessRemoveHandler

class QuickAccessAdapter(
    val ctx: BaseActivity<*, *>,
    val arrQuickAccess: ArrayList<WebAddressModel>,
    private val clickListener: AddressSelectHandler,
    private val removeHandler: QuickAccessRemoveHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Value of mode under which address rows show their check mark.
     */
    private val selectableValue = "selectable"
    /**
     * Created from ctx on first onCreateViewHolder; typed Any, so it is cast to LayoutInflater
     * there.
     */
    val inflater by lazy(initializer = InitialValueSupplier(this, 0))
    /**
     * Starts as normal, becomes selectable on the first long press and is read on every bind.
     */
    private var mode = "normal"
    /**
     * Side length of each square cell, computed once on first bind; typed Any, so it is cast to
     * Number where used.
     */
    private val iconSize by lazy(IconSizeSupplier(this, 0))

    /**
     * The check mark triggers removal; the letter stands in when no icon resource matches the
     * address.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = itemView.findViewById(R.id.icon)
        val checkView: ImageView = itemView.findViewById(R.id.check_image)
        val letterView: TextView = itemView.findViewById(R.id.letter)
    }

    override fun getItemCount(): Int {
        return arrQuickAccess.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).apply {
            if (arrQuickAccess.size > 0) {
                val item = arrQuickAccess[position]
                // Sizes the icon square (aspect ratio 1) using the shared cell size.
                with((iconSize as Number).toInt()) {
                    iconView.setAspectRatioSize(this, 1f)
                    when (item.address) {
                        // Entries without an address load their own icon over a purple background
                        // and never show the check mark, so they cannot be removed from here.
                        null -> {
                            checkView.hideView()
                            iconView.setBackgroundResource(R.drawable.google_purple)
                            iconView.showView()
                            iconView.loadImage(item.icon)
                            letterView.makeInvisible()
                        }

                        else -> {
                            // Address rows show the check mark only while the adapter is in
                            // selectable mode.
                            if (this@QuickAccessAdapter.mode == selectableValue) {
                                checkView.showView()
                            } else {
                                checkView.hideView()
                            }
                            iconView.setBackgroundResource(R.drawable.circle_white)
                            // When no icon resource matches, the first character is shown instead,
                            // so an address starting with w shows w.
                            val iconRes = ctx.getFileIconRes(item.address)
                            if (iconRes != null) {
                                iconView.showView()
                                iconView.loadImage(iconRes)
                                letterView.makeInvisible()
                            } else {
                                iconView.makeInvisible()
                                letterView.showView()
                                letterView.text = item.address?.first().toString()
                            }
                        }
                    }
                    // Listeners are set on every bind so a recycled holder acts on its current
                    // item, not one it showed earlier.
                    itemView.setOnClickListener {
                        clickListener.invoke(item)
                    }
                    // Only the first long press changes mode, and notifyDataSetChanged rebinds
                    // every row so all check marks appear; later presses change nothing but still
                    // return true to consume the event.
                    itemView.setOnLongClickListener {
                        if (this@QuickAccessAdapter.mode != selectableValue) {
                            this@QuickAccessAdapter.mode = selectableValue
                            notifyDataSetChanged()
                        }
                        true
                    }
                    // Tapping the check mark sends this row's item to the remove handler.
                    checkView.setThrottledClickListener {
                        removeHandler.invoke(item)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies layout params.
        val view = (inflater as LayoutInflater).inflate(R.layout.item_quick_access, parent, false)
        return ItemViewHolder(view)
    }
}
