/*
 * Keeps exactly one language selected: a click on an unselected row clears the previous selection,
 * selects the clicked row and redraws both rows.
 */
package app.language

import android.view.View
import app.language.LanguageAdapter.LanguageViewHolder

class LanguageClickListener(val adapter: LanguageAdapter, val holder: LanguageViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        val arrLanguage = adapter.arrLanguage
        val item = arrLanguage[position]
        if (item.isSelected()) {
            return
        }
        val selectedLanguage = arrLanguage.firstOrNull { it.isSelected() }
        if (selectedLanguage != null) {
            selectedLanguage.setSelected(false)
            adapter.notifyItemChanged(arrLanguage.indexOf(selectedLanguage))
        }
        // The early return above means the item is unselected here, so this always selects it.
        item.setSelected(!item.isSelected())
        adapter.notifyItemChanged(position)
    }
}
