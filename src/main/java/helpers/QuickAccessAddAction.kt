package helpers

import com.google.gson.Gson
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.WebAddressModel
import com.jalleria.videophoto.ui.browser.BrowserActivity

/**
 * What the browser does with an address typed in its dialog. Kind 1: add it as a quick-access tile
 * before the trailing "add" tile and save the tiles (without that tile) as
 * "web_address_quick_access".
 */
class QuickAccessAddAction(private val activity: BrowserActivity, private val kind: Int) : (String) -> Unit {
    override fun invoke(address: String) {
        if (kind != 1) return
        val list = activity.quickAccessList
        val index = (list.size - 1).coerceAtLeast(0)
        list.add(index, WebAddressModel().apply { this.address = address })
        activity.quickAccessAdapter.notifyItemInserted(index)
        val data = Gson().toJson(list.take(list.size - 1))
        PreferenceStore.save("web_address_quick_access", data, MyApplication.getInstance().preferences)
    }
}
