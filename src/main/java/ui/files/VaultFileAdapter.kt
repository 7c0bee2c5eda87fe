/*
 * Binds the vault's file list to a RecyclerView using one of eight row kinds: the file's category
 * (image, video, audio or other) crossed with the saved layout setting. onCreateViewHolder
 * inflates the layout for that kind. onBindViewHolder fills it from the FileModel at the position:
 * thumbnails from the original or encrypted path, name, detail text, icons and click listeners.
 * Every row shares the adapter's mode. A long press or toggleSelectionMode switches it, after
 * which every bind shows select icons instead of play and more icons, and taps flip
 * FileModel.isSelected in place. toggleLayoutType swaps the layout, the span count and the stored
 * setting together.
 */
package ui.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.util.hideView as gone
import app.media.util.setAspectRatioSize
import app.media.util.setThrottledClickListener
import app.media.util.showPopupMenu
import app.media.util.showView as visible
import app.media.util.loadVideoThumbnail
import app.media.util.loadImage
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.mapper.getThumbnail
import com.jalleria.videophoto.data.mapper.isAudio
import com.jalleria.videophoto.data.mapper.isImage
import com.jalleria.videophoto.data.mapper.isVideo
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.FormatUtils
import helpers.PreferenceStore
import dialog.actions.DateFormatUtils

/**
 * arrFiles is the caller's own list, kept by reference: binds read it each time, taps write
 * isSelected into its files, and toggleSelectionMode clears that flag. The caller therefore sees
 * selection state directly, and must call a notify method after adding or removing files.
 * onItemClick and onItemLongClick receive every tap after the adapter has updated the selection.
 * onMore receives the file together with the chosen menu item id.
 */
class VaultFileAdapter(
    val activity: AppCompatActivity,
    val arrFiles: ArrayList<FileModel>,
    val onItemClick: (FileModel) -> Unit,
    val onItemLongClick: (FileModel) -> Unit,
    val onSelect: () -> Unit,
    val onShare: (ArrayList<FileModel>) -> Unit,
    val onDelete: (FileModel) -> Unit,
    val onMore: (FileModel, Int) -> Unit,
    val onRename: (FileModel) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Either normalMode or selectableMode. isSelectionMode() compares against the latter.
     */
    private var mode = normalMode
    /**
     * The pattern is read once, on first use, and kept for the adapter's lifetime.
     */
    private val dateFormat = lazy { FormatUtils.getDatePattern(activity) }
    /**
     * Any value other than 1 selects the List view types. A missing setting falls back to 1.
     */
    var layoutType = MyApplication.instance.appSettingsModel.layoutTypeFile ?: 1

    /**
     * Set in onAttachedToRecyclerView and null before that. While it is null, toggleLayoutType
     * still switches view types and saves the setting but leaves the span count alone.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Built from the activity on the first onCreateViewHolder and reused for every later row, so
     * every row inflates with the activity as its context.
     */
    private val inflater = lazy { LayoutInflater.from(activity) }
    /**
     * Sizes are fractions of the screen width and are computed once, at first use. On a 1080 px
     * wide screen this gives 270 for image icons, 540 for video icons, 360 for grid thumbnails and
     * 270 for list thumbnails.
     */
    private val imageIconSize = lazy { activity.resources.displayMetrics.widthPixels / 4 }
    private val videoIconSize =
        lazy { activity.resources.displayMetrics.widthPixels / 2 }
    private val gridThumbSize = lazy { activity.resources.displayMetrics.widthPixels / 3 }
    private val listThumbSize = lazy { activity.resources.displayMetrics.widthPixels / 4 }
    /**
     * Chooses originalPath over encryptedPath for image and video thumbnails. It is read only
     * during binding, so changing it redraws nothing by itself: rows already on screen keep their
     * old thumbnails until a notify call rebinds them.
     */
    var showOriginal = false

    companion object {
        /**
         * The mode strings are compared with ==, which compares String contents in Kotlin, so any
         * string equal to selectableMode counts as selection mode.
         */
        const val normalMode = "normal"
        const val selectableMode = "selectable"
        /**
         * View types come in pairs per category, grid first: the odd values 1, 3, 5 and 7 are grid
         * types, and the even value after each is the matching list type. A new category needs a
         * new pair here, in getItemViewType and in onCreateViewHolder.
         */
        const val imageGridType = 1
        const val imageListType = 2
        const val videoGridType = 3
        const val videoListType = 4
        const val audioGridType = 5
        const val audioListType = 6
        const val otherGridType = 7
        const val otherListType = 8
    }

    /**
     * Every position below this count must exist in arrFiles, since binding and view-type lookup
     * index it directly.
     */
    override fun getItemCount() = arrFiles.size

    /**
     * Example: with layoutType 1, a video gives videoGridType (3), and a file that is none of
     * image, video or audio gives otherGridType (7). With layoutType 3, the same files give
     * videoListType (4) and otherListType (8). Changing layoutType does not redraw by itself;
     * toggleLayoutType follows the change with a notify call.
     */
    override fun getItemViewType(position: Int): Int {
        val file = arrFiles[position]
        // Image is tested before video and audio, so a file matching several checks takes the
        // first match. Anything matching none gets the other types.
        return if (file.isImage()) if (layoutType == 1) imageGridType else imageListType
        else if (file.isVideo()) if (layoutType == 1) videoGridType else videoListType
        else if (file.isAudio()) if (layoutType == 1) audioGridType else audioListType
        else if (layoutType == 1) otherGridType else otherListType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so toggleLayoutType can change the span count of the attached layout manager.
        this.recyclerView = recyclerView
    }

    /**
     * The branch is chosen by the holder's class rather than by viewType, so each branch can use
     * the fields its own holder declares. A holder of any other class is left unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against binding when the list has been emptied.
        if (arrFiles.size <= 0) return
        val file = arrFiles[position]
        when (holder) {
            is VideoGridHolder -> {//videoGridType
                // The thumbnail view gets videoIconSize, half the screen width, with a 3/4 ratio,
                // while the bitmap is requested at gridThumbSize, a third of the width. On a 1080
                // px screen that is 540 for the view and 360 for the request.
                holder.thumbnailImage.setAspectRatioSize(videoIconSize.value, 3f / 4f)
                // showOriginal picks originalPath instead of encryptedPath. Both branches pass the
                // grid thumbnail size and the same placeholder.
                if (showOriginal) loadVideoThumbnail(
                    holder.thumbnailImage,
                    file.originalPath,
                    gridThumbSize.value,
                    R.drawable.ic_thumb_loader
                )
                else loadVideoThumbnail(
                    holder.thumbnailImage,
                    file.encryptedPath,
                    gridThumbSize.value,
                    R.drawable.ic_thumb_loader
                )
                holder.titleText.text = file.name
                // Update detail text after loading media
                holder.detailText.text = String.format(
                    activity.getString(R.string.text_two_string_with_space),
                    FormatUtils.formatDuration(file.duration),
                    FormatUtils.formatSize(activity,file.size)
                )
                // Read once, so every icon in this row follows the same mode value during this
                // bind.
                val isInSelectionMode = isSelectionMode()
                val icPlay = holder.playIcon
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                // Both branches must set every icon's visibility, because a recycled view still
                // carries the state of the row it showed before.
                if (isInSelectionMode) {
                    icPlay.gone()
                    icMore.gone()
                    icSelect.visible()
                    // The select icon shows bg_round_light_green for a selected file and
                    // gray2gray_circle otherwise. handleItemClick flips isSelected and then calls
                    // notifyItemChanged, which runs this bind again to swap the image.
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green) else icSelect.setImageResource(
                        R.drawable.gray2gray_circle
                    )
                } else {
                    icPlay.visible()
                    icMore.visible()
                    icSelect.gone()
                }

                // The divider is hidden on the last row only. With 5 files, positions 0 to 3 show
                // it and position 4 does not.
                if (holder.bindingAdapterPosition < arrFiles.size - 1) holder.divider.visible() else holder.divider.gone()

                // Listeners are set again on every bind, so a recycled view never acts on the file
                // it showed earlier. The lambdas capture the file and position from this bind.
                setThrottledClickListener({ showMoreMenu(icMore, file) }, icMore)
                // handleItemClick passes the position captured from this bind to
                // notifyItemChanged, to redraw this row after a selection flip.
                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a click for it. Only handleItemLongClick changes the selection for that
                // press.
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
            }

            is VideoListHolder -> {//videoListType
                // List video rows size the view from imageIconSize, a quarter of the screen width,
                // still with a 3/4 ratio, and request the bitmap at listThumbSize, also a quarter.
                // On a 1080 px screen both values are 270.
                holder.thumbnailImage.setAspectRatioSize(imageIconSize.value, 3f / 4f)
                if (showOriginal) loadVideoThumbnail(
                    holder.thumbnailImage,
                    file.originalPath,
                    listThumbSize.value,
                    R.drawable.ic_thumb_loader
                )
                else loadVideoThumbnail(
                    holder.thumbnailImage,
                    file.encryptedPath,
                    listThumbSize.value,
                    R.drawable.ic_thumb_loader
                )
                // This holder's titleText is bound to tv_duration, so it shows the duration, not
                // the file name.
                holder.titleText.text = FormatUtils.formatDuration(file.duration)
                val isInSelectionMode = isSelectionMode()
                val icPlay = holder.playIcon
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                // Same icon switch as the grid row, but this layout has no divider, so nothing
                // here depends on the row being the last one.
                if (isInSelectionMode) {
                    icPlay.gone()
                    icMore.gone()
                    icSelect.visible()
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green) else icSelect.setImageResource(
                        R.drawable.gray2gray_circle
                    )
                } else {
                    icSelect.gone()
                    icMore.visible()
                    icPlay.visible()
                }

                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
                setThrottledClickListener({
                    showMoreMenu(icMore, file)
                }, icMore)
            }

            is AudioGridHolder -> {//audioGridType
                // Audio grid rows bind no image, so neither showOriginal nor any thumbnail size
                // applies. The name and the duration-and-size line are the only content besides
                // the icons and divider.
                holder.titleText.text = file.name
                // Update detail text with the actual audio/video duration
                holder.detailText.text = String.format(
                    activity.getString(R.string.text_two_string_with_space),
                    FormatUtils.formatDuration(file.duration), FormatUtils.formatSize(activity,file.size)
                )
                val isInSelectionMode = isSelectionMode()
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                // Audio layouts have no play icon, so only the more and select icons switch with
                // the mode.
                if (isInSelectionMode) {
                    icMore.gone()
                    icSelect.visible()
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green)
                    else icSelect.setImageResource(
                        R.drawable.gray2gray_circle
                    )
                } else {
                    icMore.visible()
                    icSelect.gone()
                }
                if (holder.bindingAdapterPosition < arrFiles.size - 1) holder.divider.visible() else holder.divider.gone()

                setThrottledClickListener({ showMoreMenu(icMore, file) }, icMore)
                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
            }

            is AudioListHolder -> {//audioListType
                // The row's root is sized from the image icon width with a 1:1 ratio, because this
                // layout has no thumbnail to size.
                holder.rootLayout.setAspectRatioSize(imageIconSize.value,1f)
                // Audio list rows show only the name. Duration and size are not bound, and there
                // is no divider.
                holder.titleText.text = file.name
                val isInSelectionMode = isSelectionMode()
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                if (isInSelectionMode) {
                    icMore.gone()
                    icSelect.visible()
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green) else icSelect.setImageResource(
                        R.drawable.gray2gray_circle
                    )
                } else {
                    icSelect.gone()
                    icMore.visible()
                }

                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
                setThrottledClickListener({
                    showMoreMenu(icMore, file)
                }, icMore)
            }

            is ImageGridHolder -> {//imageGridType
                // Unlike the video rows and the image list row, the image grid row does not resize
                // its thumbnail view before loading; only the requested size follows
                // gridThumbSize. The path choice follows showOriginal, as it does for video.
                if (showOriginal) holder.thumbnailImage.loadImage(
                    file.originalPath, gridThumbSize.value
                )
                else holder.thumbnailImage.loadImage(
                    file.encryptedPath, gridThumbSize.value
                )
                holder.titleText.text = file.name
                // Image rows show the modified date where video rows show a duration. The date is
                // formatted with the pattern held in dateFormat, and the size with the activity as
                // context.
                holder.detailText.text = String.format(
                    activity.getString(R.string.text_two_string_with_space),
                    DateFormatUtils.formatDate(file.modifiedDate, dateFormat.value),
                    FormatUtils.formatSize(activity,file.size)
                )
                val isInSelectionMode = isSelectionMode()
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                if (isInSelectionMode) {
                    icMore.gone()
                    icSelect.visible()
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green) else icSelect.setImageResource(
                        R.drawable.gray2gray_circle
                    )
                } else {
                    icMore.visible()
                    icSelect.gone()
                }

                if (holder.bindingAdapterPosition < arrFiles.size - 1) holder.divider.visible() else holder.divider.gone()

                setThrottledClickListener({ showMoreMenu(icMore, file) }, icMore)
                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
            }

            is ImageListHolder -> {//imageListType
                // A square view a quarter of the screen wide: 270 px on a 1080 px screen.
                holder.thumbnailImage.setAspectRatioSize(imageIconSize.value,1f)
                if (showOriginal) holder.thumbnailImage.loadImage(
                    file.originalPath, listThumbSize.value
                )
                else holder.thumbnailImage.loadImage(
                    file.encryptedPath, listThumbSize.value
                )
                // Image list rows bind no name or detail text, only the thumbnail, icons and
                // listeners.
                val isInSelectionMode = isSelectionMode()
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                if (isInSelectionMode) {
                    icMore.gone()
                    icSelect.visible()
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green) else {
                        icSelect.setImageResource(
                            R.drawable.gray2gray_circle
                        )
                    }
                } else {
                    icSelect.gone()
                    icMore.visible()
                }

                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
                setThrottledClickListener({
                    showMoreMenu(icMore, file)
                }, icMore)
            }

            is OtherGridHolder -> {//otherGridType
                // Other files take their thumbnail from getThumbnail() instead of a stored path,
                // so showOriginal has no effect here.
                val thumbPath = file.getThumbnail()
                // loadImage gets only the path here, without the size argument the image rows
                // pass, and the grid variant does not resize the thumbnail view.
                holder.thumbnailImage.loadImage(thumbPath)
                holder.titleText.text = file.name
                // Same date-and-size pair as the image grid row.
                holder.detailText.text = String.format(
                    activity.getString(R.string.text_two_string_with_space),
                    DateFormatUtils.formatDate(file.modifiedDate, dateFormat.value),
                    FormatUtils.formatSize(activity,file.size)
                )
                val isInSelectionMode = isSelectionMode()
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                if (isInSelectionMode) {
                    icMore.gone()
                    icSelect.visible()
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green) else icSelect.setImageResource(
                        R.drawable.gray2gray_circle
                    )
                } else {
                    icMore.visible()
                    icSelect.gone()
                }

                if (holder.bindingAdapterPosition < arrFiles.size - 1) holder.divider.visible() else holder.divider.gone()

                setThrottledClickListener({ showMoreMenu(icMore, file) }, icMore)
                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
            }

            is OtherListHolder -> {//otherListType
                // As in the audio list row, the root layout is sized square from a quarter of the
                // screen width. The thumbnail again comes from getThumbnail() with no size.
                holder.rootLayout.setAspectRatioSize(imageIconSize.value,1f)
                val thumbPath = file.getThumbnail()
                holder.thumbnailImage.loadImage(thumbPath)
                holder.titleText.text = file.name
                val isInSelectionMode = isSelectionMode()
                val icMore = holder.moreIcon
                val icSelect = holder.selectIcon
                if (isInSelectionMode) {
                    icMore.gone()
                    icSelect.visible()
                    if (file.isSelected) icSelect.setImageResource(R.drawable.bg_round_light_green) else icSelect.setImageResource(
                        R.drawable.gray2gray_circle
                    )
                } else {
                    icSelect.gone()
                    icMore.visible()
                }

                holder.itemView.setOnClickListener {
                    handleItemClick(file, position) { onItemClick(it) }
                }
                holder.itemView.setOnLongClickListener {
                    handleItemLongClick(file, position) { onItemLongClick(it) }
                    return@setOnLongClickListener true
                }
                setThrottledClickListener({
                    showMoreMenu(icMore, file)
                }, icMore)
            }
        }
    }

    /**
     * Grid types inflate the item_*_list layouts and list types inflate the plain item_* ones; for
     * example, videoGridType builds a VideoGridHolder from item_video_list. onBindViewHolder later
     * dispatches on the holder class chosen here.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each view type maps to exactly one layout. The else branch covers otherListType and any
        // unknown value.
        return when (viewType) {
            videoGridType -> VideoGridHolder(inflater.value.inflate(R.layout.item_video_list, parent, false))
            videoListType -> VideoListHolder(inflater.value.inflate(R.layout.item_video, parent, false))
            audioGridType -> AudioGridHolder(inflater.value.inflate(R.layout.item_audio_list, parent, false))
            audioListType -> AudioListHolder(inflater.value.inflate(R.layout.item_audio, parent, false))
            imageGridType -> ImageGridHolder(inflater.value.inflate(R.layout.item_image_list, parent, false))
            imageListType -> ImageListHolder(inflater.value.inflate(R.layout.item_image, parent, false))
            otherGridType -> OtherGridHolder(inflater.value.inflate(R.layout.item_other_list, parent, false))
            else -> OtherListHolder(inflater.value.inflate(R.layout.item_other, parent, false))
        }
    }

    // ViewHolders
    inner class ImageGridHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each id must exist in the inflated layout, because a missing view fails when the holder
         * is created.
         */
        val thumbnailImage: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val detailText: TextView = itemView.findViewById(R.id.tv_detail)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    /**
     * Looks up only the thumbnail and two icons, because the image list row binds no text and no
     * divider.
     */
    inner class ImageListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnailImage: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
    }

    /**
     * The only grid holder with a play icon. Its thumbnail id, iv_video_thumbnail, differs from
     * the image holders' iv_thumbnail.
     */
    inner class VideoGridHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnailImage: ImageView = itemView.findViewById(R.id.iv_video_thumbnail)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val detailText: TextView = itemView.findViewById(R.id.tv_detail)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
        val playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    /**
     * Has no detail text or divider, so the video list bind sets neither.
     */
    inner class VideoListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnailImage: ImageView = itemView.findViewById(R.id.iv_video_thumbnail)
        /**
         * Reads tv_duration, because the list video layout has no title view.
         */
        val titleText: TextView = itemView.findViewById(R.id.tv_duration)
        val playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
    }

    /**
     * Has no thumbnail view: audio grid rows hold only text, icons and a divider.
     */
    inner class AudioGridHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val detailText: TextView = itemView.findViewById(R.id.tv_detail)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    /**
     * The root cl_audio is kept for the square sizing done at bind.
     */
    inner class AudioListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_audio)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
    }

    /**
     * Other-category holders use iv_other_thumbnail rather than the image or video thumbnail ids.
     */
    inner class OtherGridHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnailImage: ImageView = itemView.findViewById(R.id.iv_other_thumbnail)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val detailText: TextView = itemView.findViewById(R.id.tv_detail)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
        val divider: View = itemView.findViewById(R.id.divider)
    }

    /**
     * Keeps cl_other so the bind can size the row square, as it does for the audio list row.
     */
    inner class OtherListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_other)
        val thumbnailImage: ImageView = itemView.findViewById(R.id.iv_other_thumbnail)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
    }

    /**
     * The single mode check: every bind branch and both tap handlers call it, so a mode change
     * takes effect at the next bind.
     */
    fun isSelectionMode(): Boolean = mode == selectableMode

    /**
     * In selection mode the file's selection is flipped and its row redrawn. The handler is still
     * called afterwards, so the caller sees every tap, including taps made while selecting.
     */
    private fun handleItemClick(file: FileModel, position: Int, handler: (FileModel) -> Unit) {
        // Example: in selection mode, tapping a selected file at position 4 sets isSelected to
        // false, redraws row 4, and then passes the file to onItemClick. Outside selection mode
        // nothing changes and onItemClick is called at once.
        if (isSelectionMode()) {
            file.isSelected = !file.isSelected
            notifyItemChanged(position)
        }
        handler(file)
    }

    /**
     * A long press outside selection mode enters it and selects the pressed file. Inside selection
     * mode it behaves like a click and toggles that file. The handler runs in both cases.
     */
    private fun handleItemLongClick(
        file: FileModel,
        position: Int,
        handler: (FileModel) -> Unit
    ) {
        if (isSelectionMode()) {
            file.isSelected = !file.isSelected
            notifyItemChanged(position)
        } else {
            // Entering by long press leaves other files' isSelected as it is, and only leaving
            // through toggleSelectionMode clears it. The pressed file becomes selected even if it
            // already was.
            mode = selectableMode
            file.isSelected = true
            // Every row must show or hide its select icon, so a single item change is not enough
            // here.
            notifyDataSetChanged() // Update all items to show/hide checkboxes
        }
        // Called after the mode and selection change, so onItemLongClick sees the updated state.
        handler(file)
    }

    private fun showMoreMenu(view: View, file: FileModel) {
        // Passes the chosen menu item id to onMore along with the file. Dismissing the menu
        // without choosing calls nothing.
        view.showPopupMenu(R.menu.menu_file_more) { item -> onMore(file, item.itemId) }
    }

    /**
     * Switches between the two layouts and persists the choice. Value 1 selects the Grid view
     * types on one span. Value 3 selects the List view types spread over three spans. The new
     * value is written to the shared settings model and then saved as JSON, so the next adapter
     * starts with it.
     */
    fun toggleLayoutType() {
        // The layout type doubles as the grid's span count
        layoutType = if (layoutType == 1) 3 else 1
        (recyclerView?.layoutManager as GridLayoutManager?)?.spanCount = layoutType
        // Positions stay the same but getItemViewType now returns different types, so every bound
        // row is rebuilt with the holder for the new layout.
        notifyItemRangeChanged(0, arrFiles.size)
        val settings = MyApplication.instance.appSettingsModel
        // Assigned before toJson below, so the saved JSON already holds the new value. The save
        // runs even when no RecyclerView is attached.
        settings.layoutTypeFile = layoutType
        // The settings key must match the one the settings model is loaded from.
        if (activity != null) PreferenceStore.save(
            "app_settings_model",
            settings.toJson(),
            MyApplication.instance.preferences
        )
    }

    /**
     * Leaving selection mode clears isSelected on every file, so re-entering starts with nothing
     * selected. Entering it selects nothing by itself.
     */
    fun toggleSelectionMode() {
        // Example: leaving selection mode with three files selected clears all three and redraws
        // every row without select icons. Entering only switches the mode and redraws every row,
        // which shows the unselected circle unless a file is already marked selected.
        if (isSelectionMode()) {
            mode = normalMode
            arrFiles.forEach { it.isSelected = false }
        } else {
            mode = selectableMode
        }
        // A full refresh is needed because every row's icons depend on the mode, not only the rows
        // whose selection changed.
        notifyDataSetChanged()
    }
}
