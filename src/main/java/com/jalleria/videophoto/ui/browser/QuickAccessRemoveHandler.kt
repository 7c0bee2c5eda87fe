/*
 * Removes a tapped quick-access entry from the BrowserActivity's shared list and tells the adapter
 * which row went away. It then writes the list to preferences as Gson JSON under
 * "web_address_quick_access".
 */
package com.jalleria.videophoto.ui.browser

import app.browser.ui.QuickAccessAdapter
import com.google.gson.Gson
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.WebAddressModel
import helpers.PreferenceStore

class QuickAccessRemoveHandler(private val activity: BrowserActivity) : (WebAddressModel) -> Unit {
    override fun invoke(model: WebAddressModel) {
        // The index comes from an equality lookup, and the same index drives both removeAt and
        // notifyItemRemoved, which keeps the adapter rows aligned with the list.
        val index = activity.quickAccessList.indexOf(model)
        activity.quickAccessList.removeAt(index)
        val adapter = activity.quickAccessAdapter
        adapter.notifyItemRemoved(index)

        // persist the list, leaving out its last item
        val list = activity.quickAccessList.take(activity.quickAccessList.size - 1)
        val data = Gson().toJson(list)
        PreferenceStore.save("web_address_quick_access", data, MyApplication.getInstance().preferences)
    }
}
