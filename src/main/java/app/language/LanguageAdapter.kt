/*
 * Shows a list of LanguageModel entries as rows, each a TextView with the language name, its flag
 * drawable, and a background and text colour that depend on whether the entry is selected. The
 * adapter stores the caller's list reference as arrLanguage without copying it. Each bind attaches
 * a LanguageClickListener that reads and changes that same list and then asks the adapter to
 * redraw the affected rows.
 */
package app.language

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.LanguageModel
import app.media.util.setTextColorRes
import java.util.ArrayList
import base.BaseActivity

class LanguageAdapter(val ctx: BaseActivity<*, *>, arrLanguage: ArrayList<LanguageModel>) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    val arrLanguage: ArrayList<LanguageModel>
    val inflater: Lazy<LayoutInflater>

    init {
        this.arrLanguage = arrLanguage
        // The inflater is built from the activity on first use, which is the first
        // onCreateViewHolder call.
        inflater = lazy { LayoutInflater.from(ctx) }
    }

    override fun getItemCount(): Int {
        return arrLanguage.size
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        // An empty list binds nothing; otherwise the position indexes arrLanguage directly.
        if (arrLanguage.size > 0) {
            val item = arrLanguage[position]
            val name = item.getName()
            val textView = holder.nameView
            textView.setText(name)
            // The flag goes on the start side, so it follows the layout direction; each 0 leaves
            // that side without a drawable.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getFlag(), 0, 0, 0)
            val code = item.getCode()
            // Right-to-left languages
            if (code == "ar" || code == "fa" || code == "ur") {
                // For the codes ar, fa and ur the gravity is the absolute LEFT; every other code
                // gets START, which flips with the layout direction.
                textView.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
            } else {
                textView.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            }
            // Selection picks a matching drawable and colour pair, so both must be set in each
            // branch or recycled rows would keep the old style.
            if (item.isSelected()) {
                textView.setBackgroundResource(R.drawable.bg_language_selected)
                textView.setTextColorRes(R.color.language_selected_text)
            } else {
                textView.setBackgroundResource(R.drawable.bg_language_unselected)
                textView.setTextColorRes(R.color.app_unlocked_text)
            }
            // A new listener is made on each bind; it holds the holder and reads the current
            // position only when clicked.
            holder.itemView.setOnClickListener(LanguageClickListener(this, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(inflater.value.inflate(R.layout.item_language, parent, false))
    }

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.lblName)
    }
}
