/*
 * Handles a click in one of two ways chosen by kind: kind 0 passes the entry to the adapter's
 * select handler, and any other kind restores a file list's search query.
 */
package app.history.ui

import android.view.View
import com.jalleria.videophoto.data.model.WebAddressModel
import me.zhanghai.android.files.filelist.FileListFragment
import me.zhanghai.android.files.ui.FixQueryChangeSearchView
import util.valueCompat

class ItemClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = target as HistoryAdapter
                adapter.onAddressSelect.invoke(payload as WebAddressModel)
            }
            else -> {
                val fragment = target as FileListFragment
                val queryView = payload as FixQueryChangeSearchView
                val searching = fragment.q0().f
                val isSearching = searching.valueCompat
                // Search mode is switched on only when its value is not already true; the stored
                // query is then written back to the view without submitting it.
                if (isSearching != true) {
                    searching.F(true)
                }
                val query = fragment.q0().g.valueCompat as String
                queryView.setQuery(query, false)
                fragment.q.a()
            }
        }
    }
}
