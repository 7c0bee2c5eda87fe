/*
 * Shows each WebAddressModel in data as a row with an initial letter, a title, an address and a
 * divider, and passes taps back to the two handlers with that row's model. The adapter reads data
 * by reference, so its owner changes that list and then notifies the adapter. The handlers receive
 * models, never positions.
 */
package bookmarklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showView
import base.BaseActivity
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.WebAddressModel

/** Bookmark rows: a tap picks the address, the row's delete icon removes the bookmark. */
class BookmarkAdapter(
    val context: BaseActivity<*, *>,
    val data: ArrayList<WebAddressModel>,
    val addressSelectHandler: (WebAddressModel) -> Unit,
    val deleteHandler: (WebAddressModel) -> Unit
) : RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder>() {

    inner class BookmarkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letterView: TextView = itemView.findViewById(R.id.letterView)
        val titleView: TextView = itemView.findViewById(R.id.titleView)
        val addressView: TextView = itemView.findViewById(R.id.addressView)
        val menuView: ImageView = itemView.findViewById(R.id.menuView)
        val dividerView: View = itemView.findViewById(R.id.dividerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder =
        BookmarkViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_info_view, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val model = data[position]
        // The initial comes from the title, or from the address only when the title is null. A
        // title "News" gives "N", a null title with address "abc" gives "a", and an empty title
        // gives an empty letter.
        holder.letterView.text = (model.title ?: model.address)?.firstOrNull()?.toString() ?: ""
        holder.titleView.text = model.title
        holder.addressView.text = model.address
        // Every row but the last shows its divider. With three bookmarks, positions 0 and 1 show
        // it and position 2 hides it.
        if (position < data.size - 1) holder.dividerView.showView() else holder.dividerView.hideView()
        // Listeners are set again on every bind, so a recycled row calls back with the model it
        // currently shows.
        holder.itemView.setThrottledClickListener { addressSelectHandler(model) }
        holder.menuView.setThrottledClickListener { deleteHandler(model) }
    }
}
