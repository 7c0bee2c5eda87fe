/*
 * Binds a list of FileModel items into a RecyclerView, picking a compact or detailed row layout
 * from the app-wide layout setting and filling each row with title, content, modified date and
 * either a menu button or a check icon. Taps and long presses go through actionClick and
 * actionLongClick, which flip the item's isSelected flag in select mode, ask RecyclerView to
 * rebind, then hand the item to the constructor callbacks. The mode string is the shared state
 * that onBindViewHolder reads on every bind, so each change to it is followed by a notify call.
 * Selection is stored on the FileModel objects themselves, so it survives scrolling and rebinding.
 */
package filelist

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showPopupMenu
import app.media.util.showView
import base.BaseActivity
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.DateFormatUtils
import java.text.SimpleDateFormat

/**
 * Shows FileModel rows in one of two layouts and switches between a normal mode with a per-row
 * action menu and a select mode with per-row checkmarks. Positional callers must note that
 * onEditNote comes before onDeleteNote in the parameter list.
 */
internal class FileListAdapter(
    val activity: BaseActivity<*, *>,
    val files: ArrayList<FileModel>,
    onClick: (FileModel) -> Unit,
    onLongClick: (FileModel) -> Unit,
    onCopyClick: (FileModel) -> Unit,
    onEditClick: (FileModel) -> Unit,
    onRemoveClick: (FileModel) -> Unit,
    onExportClick: (FileModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The constructor lambdas are kept under different names; onLongClick becomes
     * onSelectionChanged and is called after every long press, in either mode.
     */
    private val ctx = activity
    private val arrNotes = files
    private val onItemClick = onClick
    private val onSelectionChanged = onLongClick
    private val onCopyNote = onCopyClick
    private val onEditNote = onEditClick
    private val onDeleteNote = onRemoveClick
    private val onExportNote = onExportClick

    /**
     * Assigned in onAttachedToRecyclerView; reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    private val typeNormal = 0x01
    /**
     * Public and writable; a caller that sets it directly must also call notifyDataSetChanged,
     * because bound rows keep their old menu or check state until rebound. Only modeSelect is
     * tested for, so any other string behaves as normal mode.
     */
    var mode: String = "normal"
    private val modeNormal = "normal"
    private val modeSelect = "selectable"
    /**
     * Read once when the adapter is created, falling back to 1 when the setting is null; after
     * changing it, a full notify is needed so existing rows are recreated with the new view type.
     */
    var layoutType = MyApplication.getInstance().appSettingsModel.layoutTypeNote
        ?: 1
    private val typeCompact = 0x02

    /**
     * Built on first use from the device locale's date and time patterns joined by a space, for
     * example "M/d/yy" and "h:mm a" give "M/d/yy h:mm a"; the casts throw ClassCastException if
     * the platform formats are not SimpleDateFormat.
     */
    private val dateTimePattern by lazy {
        val datePattern = (DateFormat.getDateFormat(ctx) as SimpleDateFormat).toLocalizedPattern()
        val timePattern = (DateFormat.getTimeFormat(ctx) as SimpleDateFormat).toLocalizedPattern()
        "$datePattern $timePattern"
    }
    private val inflater by lazy { LayoutInflater.from(ctx) }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Past this guard, position is used directly as an index into arrNotes.
        if (arrNotes.size <= 0)
            return
        val item = arrNotes[position]
        // Both holder branches bind the same fields the same way, the detail branch adding only
        // the divider, so a change in one usually belongs in the other.
        if (holder is CompactViewHolder) {
            // showView is needed on the non-empty path because a recycled holder may still be
            // hidden from an earlier item with no title; the same holds for content below.
            if (!item.title.isNullOrEmpty()) {
                holder.titleView.showView()
                holder.titleView.text = item.title
            } else holder.titleView.hideView()
            if (!item.content.isNullOrEmpty()) {
                holder.contentView.showView()
                holder.contentView.text = item.content
            } else holder.contentView.hideView()
            holder.dateView.text = DateFormatUtils.formatDate(item.modifiedDate, dateTimePattern)
            // In select mode the menu button is swapped for a check icon whose drawable follows
            // item.isSelected.
            if (isSelectMode()) {
                holder.menuButton.hideView()
                holder.checkView.showView()
                if (item.isSelected)
                    holder.checkView.setImageResource(R.drawable.ic_check_circle)
                else
                    holder.checkView.setImageResource(R.drawable.ic_check_empty)
            } else {
                holder.checkView.hideView()
                holder.menuButton.showView()
            }
            // Listeners are reset on every bind so they capture the item now shown in this holder.
            holder.itemView.setOnClickListener { actionClick(holder, item) }
            holder.itemView.setOnLongClickListener {
                // bindingAdapterPosition is read when the press happens, so it is the row's
                // current position rather than the one it had at bind time. Returning true
                // consumes the long press.
                actionLongClick(item, holder.bindingAdapterPosition)
                true
            }
            holder.menuButton.setThrottledClickListener {
                holder.menuButton.showPopupMenu(R.menu.menu_action_list_file) {
                    when (it.itemId) {
                        // Menu mapping: bookmark goes to onCopyNote, delete to onDeleteNote,
                        // duplicate to onEditNote and rename to onExportNote.
                        R.id.action_book_mark -> onCopyNote(item)
                        R.id.action_delete -> onDeleteNote(item)
                        R.id.action_duplicate -> onEditNote(item)
                        R.id.action_rename -> onExportNote(item)
                    }
                }
            }
        } else if (holder is DetailViewHolder) {
            if (!item.title.isNullOrEmpty()) {
                holder.titleView.showView()
                holder.titleView.text = item.title
            } else holder.titleView.hideView()
            if (!item.content.isNullOrEmpty()) {
                holder.contentView.showView()
                holder.contentView.text = item.content
            } else holder.contentView.hideView()
            holder.dateView.text = DateFormatUtils.formatDate(item.modifiedDate, dateTimePattern)
            if (isSelectMode()) {
                holder.menuButton.hideView()
                holder.checkView.showView()
                if (item.isSelected)
                    holder.checkView.setImageResource(R.drawable.ic_check_circle)
                else
                    holder.checkView.setImageResource(R.drawable.ic_check_empty)
            } else {
                holder.checkView.hideView()
                holder.menuButton.showView()
            }
            // The divider shows under every row except the last: with 3 items, positions 0 and 1
            // show it and position 2 hides it.
            if (holder.bindingAdapterPosition < arrNotes.size - 1) {
                holder.dividerView.showView()
            } else {
                holder.dividerView.hideView()
            }
            holder.menuButton.setThrottledClickListener {
                holder.menuButton.showPopupMenu(R.menu.menu_action_list_file) {
                    when (it.itemId) {
                        R.id.action_book_mark -> onCopyNote(item)
                        R.id.action_delete -> onDeleteNote(item)
                        R.id.action_duplicate -> onEditNote(item)
                        R.id.action_rename -> onExportNote(item)
                    }
                }
            }
            holder.itemView.setOnClickListener { actionClick(holder, item) }
            holder.itemView.setOnLongClickListener {
                actionLongClick(item, holder.bindingAdapterPosition)
                true
            }
        }
    }

    /**
     * In select mode a tap toggles the item and rebinds only that row; onItemClick is still called
     * in both modes, so the callback must check isSelectMode itself.
     */
    private fun actionClick(holder: RecyclerView.ViewHolder, file: FileModel) {
        if (isSelectMode()) {
            file.isSelected = !file.isSelected
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        onItemClick(file)
    }

    private fun actionLongClick(
        file: FileModel,
        bindingAdapterPosition: Int
    ) {
        // In select mode a long press toggles the item like a tap does.
        if (isSelectMode()) {
            file.isSelected = !file.isSelected
            notifyItemChanged(bindingAdapterPosition)
        } else {
            // From normal mode a long press enters select mode with the pressed item already
            // selected, and every row is rebound so all menu buttons turn into check icons.
            mode = modeSelect
            file.isSelected = true
            notifyDataSetChanged()
        }
        onSelectionChanged(file)
    }

    fun isSelectMode() = mode == modeSelect

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the isSelectMode()
     * function of the same name.
     */
    @get:JvmName("getSelectMode")
    val isSelectMode: Boolean get() = isSelectMode()

    /**
     * Leaving select mode clears isSelected on every item; entering it selects nothing.
     */
    fun toggleSelectMode() {
        if (isSelectMode()) {
            mode = modeNormal
            for (file in arrNotes) {
                file.isSelected = false
            }
        } else {
            mode = modeSelect
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return arrNotes.size
    }

    // Layout type 2 shows the compact rows
    override fun getItemViewType(position: Int): Int {
        if (layoutType == 2)
            return typeCompact
        return typeNormal
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * viewType comes from getItemViewType; any value other than typeCompact gets the detailed
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == typeCompact) {
            val view = inflater.inflate(R.layout.item_file_compact_layout, parent, false)
            return CompactViewHolder(view)
        }
        val view = inflater.inflate(R.layout.item_file_layout, parent, false)
        return DetailViewHolder(view)
    }

    /**
     * Looks its views up once at creation so each bind only sets text, images and visibility.
     */
    inner class CompactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val contentView: TextView
        val dateView: TextView
        val checkView: ImageView
        val menuButton: ImageView

        init {
            titleView = itemView.findViewById(R.id.titleView)
            contentView = itemView.findViewById(R.id.contentView)
            dateView = itemView.findViewById(R.id.dateTime)
            checkView = itemView.findViewById(R.id.checkView)
            menuButton = itemView.findViewById(R.id.menuView)
        }
    }

    /**
     * Same lookups as CompactViewHolder from item_file_layout, plus the divider used to separate
     * rows.
     */
    inner class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val contentView: TextView
        val dateView: TextView
        val checkView: ImageView
        val menuButton: ImageView
        val dividerView: View

        init {
            titleView = itemView.findViewById(R.id.titleView)
            contentView = itemView.findViewById(R.id.contentView)
            dateView = itemView.findViewById(R.id.dateTime)
            checkView = itemView.findViewById(R.id.checkView)
            menuButton = itemView.findViewById(R.id.menuView)
            dividerView = itemView.findViewById(R.id.divider_item_view)
        }
    }
}
