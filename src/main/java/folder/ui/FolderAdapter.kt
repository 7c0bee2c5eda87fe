/*
 * Binds a list of folder models to RecyclerView rows, using either a list layout or a two-column
 * grid layout chosen once from the app's folder layout setting. Each row shows the folder name
 * and, when the folder has items, their count. Clicks and menu choices are not handled here; they
 * are forwarded to the five callbacks passed in by the owner. The owner also owns the backing list
 * and must call the notify methods after changing it.
 */
package folder.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.media.util.hideView
import app.media.util.setAspectRatioSize
import app.media.util.setThrottledClickListener
import app.media.util.showView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.FileModel

class FolderAdapter(
    val activity: AppCompatActivity,
    private val arrFiles: ArrayList<FileModel>,
    val onFolderClick: (FileModel) -> Unit,
    val onFolderShare: (FileModel) -> Unit,
    val onFolderDelete: (FileModel) -> Unit,
    val onFolderRename: (FileModel) -> Unit,
    val onFolderMove: (FileModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private val viewTypeList = 1
    private val viewTypeGrid = 2
    /**
     * Read once at construction, so a later settings change is not seen by this instance; value 1
     * selects the list layout and any other value the grid.
     */
    private var layoutType =
        MyApplication.instance.appSettingsModel.layoutTypeFolder
    private var recyclerView: RecyclerView? = null
    /**
     * Built on first use by ServiceFactory kind 0, which returns LayoutInflater.from(activity)
     * typed as Any, hence the casts in onCreateViewHolder.
     */
    private val inflater by lazy(ServiceFactory(0, this))
    /**
     * Grid cell width in pixels, computed once on the first grid bind; a later change in screen
     * width is not picked up by this instance.
     */
    private val itemWidth by lazy(ItemWidthCalculator(this))
    override fun getItemCount(): Int {
        return arrFiles.size
    }

    /**
     * Every position gets the same type, so all rows share one layout at a time.
     */
    override fun getItemViewType(position: Int): Int {
        return if (layoutType == 1) viewTypeList else viewTypeGrid
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards an empty list; the position comes from the RecyclerView and must lie within
        // arrFiles.
        if (arrFiles.size > 0) {
            val model = arrFiles[position]
            when (holder) {
                is ListViewHolder -> {
                    holder.name.text = model.name
                    // The count label is shown only for positive quantities, so 0 items hides it;
                    // it is set on every bind because holders are recycled.
                    if (model.itemQuantity > 0) {
                        holder.count.showView()
                        holder.count.text = "${model.itemQuantity}"
                    } else {
                        holder.count.hideView()
                    }
                    // Within this adapter only list rows bind the menu button, so rename, move,
                    // share and delete start from list rows; grid rows bind only the open click.
                    holder.moreButton.setThrottledClickListener(FolderMenuOpener(holder, this, model))
                    holder.itemView.setOnClickListener(FolderClickListener(this, model))
                }

                is GridViewHolder -> {
                    val totalWidth = itemWidth
                    // The container is sized from the lazily computed cell width with a ratio of
                    // 0.75.
                    holder.container.setAspectRatioSize(totalWidth, 0.75f)
                    holder.name.text = model.name
                    if (model.itemQuantity > 0) {
                        holder.count.showView()
                        holder.count.text = "${model.itemQuantity}"
                    } else {
                        holder.count.hideView()
                    }
                    // FolderOpenListener and FolderClickListener both end in onFolderClick with
                    // the bound model.
                    holder.itemView.setOnClickListener(FolderOpenListener(this, model))
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewTypeList inflates the list layout into ListViewHolder; every other type gets the
        // grid layout in GridViewHolder.
        return if (viewType == viewTypeList) {
            val v = (inflater as LayoutInflater).inflate(R.layout.item_folder_list_view, parent, false)
            ListViewHolder(v)
        } else {
            val v = (inflater as LayoutInflater).inflate(R.layout.item_folder_grid_view, parent, false)
            GridViewHolder(v)
        }
    }

    /**
     * Grid row views; the container is resized on each bind.
     */
    inner class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = itemView.findViewById(R.id.container)
        val name: TextView = itemView.findViewById(R.id.name)
        val count: TextView = itemView.findViewById(R.id.count)
    }

    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = itemView.findViewById(R.id.name)
        val count: TextView = itemView.findViewById(R.id.count)
        val moreButton: ImageView = itemView.findViewById(R.id.iconCenterItem)
    }

}
