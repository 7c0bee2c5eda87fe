/*
 * Shows the installed-app list in a RecyclerView as header rows and app rows, chosen per item from
 * its isHeader flag. App rows show an icon, a name and a locked or unlocked action label, and they
 * hide their divider at group ends. The first app row plays a guide animation until the guide is
 * marked seen. Taps on the label go to AppToggleClickListener, which calls onToggle.
 */
package app.applock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.InstalledAppModel
import app.media.util.hideView
import app.media.util.loadImage
import app.media.util.setTextColorRes
import app.media.util.showView

class InstalledAppsAdapter(
    val context: Context?,
    val apps: ArrayList<InstalledAppModel>,
    val onToggle: AppToggleAction,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created on first onCreateViewHolder, so context is read then rather than at construction.
     */
    val inflaterLazy: Lazy<LayoutInflater> = lazy(LayoutInflaterProvider(this))

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.lblAppHeader)
        val divider: View = view.findViewById(R.id.viewHeaderDivider)
    }

    inner class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imgAppIcon)
        val name: TextView = view.findViewById(R.id.lblName)
        val actionText: TextView = view.findViewById(R.id.lblAppAction)
        val lottie: LottieAnimationView = view.findViewById(R.id.animAppGuide)
        val divider: View = view.findViewById(R.id.viewAppDivider)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 means header and 2 means app row; onCreateViewHolder maps 1 to the header layout
        // and any other value to the app layout.
        return if (apps.get(position).isHeader) 1 else 2
    }

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
        val list = apps
        // With items present, p1 indexes apps directly, so the list must match what the adapter
        // was last notified about.
        if (list.size > 0) {
            val model = list.get(
                p1
            )
            if (p0 is HeaderViewHolder) {
                val a = p0
                val listItemHeaderModel = model
                val absoluteAdapterPosition = a.absoluteAdapterPosition
                val divider = a.divider
                // The header at position 0 hides its divider; every later header shows it.
                if (absoluteAdapterPosition == 0) {
                    divider.hideView()
                } else {
                    divider.showView()
                }
                a.title.setText(listItemHeaderModel.name)
            } else if (p0 is AppViewHolder) {
                val b = p0
                val o = model
                val appIcon = o.icon

                b.icon.loadImage(appIcon)

                b.name.setText(o.name)

                // No divider after the last item of the list or of the locked and suggested groups.
                val bindingAdapterPosition = b.bindingAdapterPosition
                val divider = b.divider
                // Example: with ten items where the last locked app sits at 3 and the last
                // suggestion at 7, rows 3, 7 and 9 hide the divider and the rest show it.
                // indexOfLast gives -1 when nothing matches, which never equals a bound position.
                if (bindingAdapterPosition == apps.size - 1) {
                    divider.hideView()
                } else {
                    if (b.bindingAdapterPosition == apps.indexOfLast { it.isLocked }) {
                        divider.hideView()
                    } else {
                        if (b.bindingAdapterPosition == apps.indexOfLast { it.isSuggestion }) {
                            divider.hideView()
                        } else {
                            divider.showView()
                        }
                    }
                }

                val actionText = b.actionText
                if (o.isLocked) {
                    // context is asserted non-null here, so binding an app row requires the
                    // adapter to have a context.
                    actionText.setText(context!!.getString(R.string.app_lock_locked))
                    actionText.setTextColorRes(R.color.app_locked_text)
                } else {
                    actionText.setText(context!!.getString(R.string.app_lock_unlock))
                    actionText.setTextColorRes(R.color.app_unlocked_text)
                }

                // The guide animation is shown on the first app row until the guide was seen.
                val absoluteAdapterPosition = b.absoluteAdapterPosition
                val lottie = b.lottie
                // Once didShowAppLockGuide is true, every row takes the else branch and stops any
                // running animation.
                if (absoluteAdapterPosition == 1 && !MyApplication.getInstance().appSettingsModel.didShowAppLockGuide) {
                    // 8 is View.GONE and 0 below is View.VISIBLE; the checks avoid restarting the
                    // animation on rebind and stop it on recycled rows.
                    if (lottie.getVisibility() == 8) {
                        lottie.showView()
                        lottie.playAnimation()
                    }
                } else {
                    if (lottie.getVisibility() == 0) {
                        lottie.cancelAnimation()
                        lottie.pauseAnimation()
                        lottie.hideView()
                    }
                }

                // A new listener is set on each bind, so a recycled holder always toggles the app
                // currently bound to it.
                b.actionText.setOnClickListener(
                    AppToggleClickListener(
                        this,
                        o,
                        b
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        if (p1 == 1) {
            // Layouts are inflated with attachToRoot false because RecyclerView attaches rows
            // itself.
            val inflate = inflaterLazy.value.inflate(R.layout.item_app_lock_header, p0, false)
            return HeaderViewHolder(inflate)
        } else {
            val inflate = inflaterLazy.value.inflate(R.layout.item_app_lock, p0, false)
            return AppViewHolder(inflate)
        }
    }
}
