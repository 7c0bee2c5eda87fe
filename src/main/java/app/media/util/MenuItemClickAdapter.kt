/*
 * Turns a Kotlin callback into a popup menu listener that marks every click as handled.
 */
package app.media.util

import android.view.MenuItem
import android.widget.PopupMenu

class MenuItemClickAdapter(
    private val callback: (MenuItem) -> Unit
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        callback.invoke(item)
        return true
    }
}
