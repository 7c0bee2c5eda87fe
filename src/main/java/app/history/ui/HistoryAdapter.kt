/*
 * Shows a history list in which each entry is either a date header or an address row, picking the
 * row type from the entry's isHeader flag. Header rows print the entry's date, replaced by a today
 * or yesterday label when it matches. Address rows show a file icon or the title's first letter,
 * the title, the address and a divider. Row taps and menu taps go back through the two handler
 * functions given to the constructor.
 */
package app.history.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.util.getFileIconRes
import app.media.util.hideView
import app.media.util.makeInvisible
import app.media.util.setThrottledClickListener
import app.media.util.showView
import app.media.util.loadImage
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.WebAddressModel
import dialog.actions.DateFormatUtils.formatDate
import java.text.SimpleDateFormat
import java.util.Calendar
import base.BaseActivity

class HistoryAdapter(
    context: BaseActivity<*, *>,
    data: ArrayList<WebAddressModel>,
    addressSelectHandler: (WebAddressModel) -> Unit,
    deleteHandler: (WebAddressModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val ctx = context
    /**
     * This is the caller's list itself, not a copy; positions, view types and the item count are
     * all read from it directly.
     */
    val arrHistory = data
    // A row tap runs onAddressSelect (ItemClickListener kind 0) and the menu icon onAddressDelete,
    // so a tap opens the address and the menu icon deletes the entry.
    val onAddressSelect = addressSelectHandler
    val onAddressDelete = deleteHandler

    /**
     * The localized date pattern comes from the device settings, is computed once on the first
     * header bind and is reused for every header.
     */
    val dateFormat = lazy { (android.text.format.DateFormat.getDateFormat(ctx) as SimpleDateFormat).toLocalizedPattern() }
    val todayCal = lazy { Calendar.getInstance() }
    /**
     * Like todayCal, this is fixed at first access; it is one calendar day before that moment.
     */
    val yesterdayCal = lazy { Calendar.getInstance().apply { add(Calendar.DATE, -1) } }
    val mInflater = lazy { LayoutInflater.from(ctx) }

    /**
     * Type 1 builds a header row, and any other type builds an address row, matching the 1 or 2
     * that getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = mInflater.value.inflate(R.layout.history_header_view, parent, false)
            return HeaderViewHolder(view)
        } else {
            val view = mInflater.value.inflate(R.layout.folder_info_view, parent, false)
            return AddressViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int) =
        if (arrHistory[position].isHeader) 1 else 2

    override fun getItemCount() = arrHistory.size

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText = itemView.findViewById<TextView>(R.id.headerText)
    }

    inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView = itemView.findViewById<ImageView>(R.id.iconView)
        val letterView = itemView.findViewById<TextView>(R.id.letterView)
        val titleView = itemView.findViewById<TextView>(R.id.titleView)
        val addressView = itemView.findViewById<TextView>(R.id.addressView)
        val menuView = itemView.findViewById<ImageView>(R.id.menuView)
        val dividerView = itemView.findViewById<View>(R.id.dividerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (arrHistory.size > 0) {
            val historyModel = arrHistory[position]
            if (holder is HeaderViewHolder) {
                var date = formatDate(historyModel.time, dateFormat.value)
                // Days are matched by comparing formatted strings, so any time on today's date
                // gets the today label; the millisecond clock is divided by 1000 to pass seconds.
                val todayDate = formatDate(todayCal.value.timeInMillis / 1000, dateFormat.value)
                if (date == todayDate) date = ctx.getString(R.string.today)
                else if (date == formatDate(yesterdayCal.value.timeInMillis / 1000, dateFormat.value)) date = ctx.getString(R.string.yesterday)
                holder.headerText.text = date
            } else if (holder is AddressViewHolder) {
                val fileName = ctx.getFileIconRes(historyModel.address)
                if (fileName != null) {
                    holder.iconView.showView()
                    holder.iconView.loadImage(fileName)
                    holder.letterView.makeInvisible()
                } else {
                    holder.iconView.makeInvisible()
                    holder.letterView.showView()
                    // The fallback letter is the title's first character, so News gives N; a null
                    // or blank title leaves the text empty.
                    holder.letterView.text = if (!historyModel.title.isNullOrBlank())
                        historyModel.title?.get(0).toString() else ""
                }
                holder.titleView.text = historyModel.title
                holder.addressView.text = historyModel.address
                val adapterPosition = holder.bindingAdapterPosition
                val size = arrHistory.size
                val lastIndex = size - 1
                // Every row but the final one shows a divider: with 5 entries lastIndex is 4, so
                // positions 0 to 3 show it.
                if (adapterPosition < lastIndex) holder.dividerView.showView() else holder.dividerView.hideView()
                // The menu icon calls onAddressDelete, while the whole row reaches
                // onAddressSelect through ItemClickListener kind 0.
                holder.menuView.setThrottledClickListener {
                    onAddressDelete.invoke(historyModel)
                }
                // A new listener is set on each bind, so a recycled row always reports the entry
                // it now shows.
                holder.itemView.setOnClickListener(ItemClickListener(0, this, historyModel))
            }
        }
    }
}
