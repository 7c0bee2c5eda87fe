/*
 * Shows browsing history grouped by day. initViews loads the stored entries, sorts them newest
 * first, and inserts a header model (isHeader true, carrying a group member's time) in front of
 * each day's first entry. The list is shared with HistoryAdapter, and selecting an entry returns
 * its address under "web_address". removeHistories deletes the grouped models, drops headers that
 * no longer have entries under them, saves the non-header entries under "web_address_history" and
 * posts "delete_web_history". Every date comparison formats times with the device's short date
 * pattern.
 */
package com.jalleria.videophoto.ui.browser.history

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ActivityView
import base.BaseActivity
import com.google.gson.Gson
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventBrowserModel
import com.jalleria.videophoto.data.model.WebAddressModel
import app.media.util.hideView
import app.media.util.showView
import dialog.actions.ActivityHelper
import dialog.actions.DateFormatUtils
import dialog.actions.DialogFactory
import dialog.actions.EventBusHelper
import dialog.actions.HistoryStore
import helpers.PreferenceStore
import app.history.ui.HistoryAdapter
import app.history.ui.HistoryPresenter
import app.history.ui.LazyProvider
import utils.WebAddressGrouper
import java.text.SimpleDateFormat

class HistoryActivity : BaseActivity<ActivityView, HistoryPresenter>(), ActivityView {

    private val rclHistory by lazy { findViewById<RecyclerView>(R.id.rvHistories) }
    private val imgNoData by lazy { findViewById<ImageView>(R.id.imvNoData) }
    val histories by lazy(HistoryListFactory())
    lateinit var historyAdapter: HistoryAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_histories
    }

    override fun createPresenter(): HistoryPresenter {
        return HistoryPresenter(this)
    }

    override fun getView(): ActivityView {
        return this
    }

    override fun initViews() {
        setToolbarTitle(R.string.browse_history)
        setupBackButton { onBackPressed() }

        // Load already visited histories
        val savedHistory = HistoryStore.getHistory(this)
        histories.addAll(savedHistory)
        // Sorting newest first keeps each day's entries next to each other, so one header placed
        // before a day's first entry covers the whole day.
        histories.sortByDescending { it.time }

        //
        // Detect date group position, and create header separator
        //
        val dateGroups = histories.distinctBy {
            val format = (android.text.format.DateFormat.getDateFormat(this) as SimpleDateFormat).toLocalizedPattern()
            DateFormatUtils.formatDate(it.time, format)
        }
        dateGroups.forEach { model ->
            val pattern = (android.text.format.DateFormat.getDateFormat(this) as SimpleDateFormat).toLocalizedPattern()
            // The position is searched again for each group because every inserted header shifts
            // later rows. !isHeader stops the search from matching a header that was already
            // inserted for the same date.
            histories.indexOfFirst {
                DateFormatUtils.formatDate(it.time, pattern) == DateFormatUtils.formatDate(model.time, pattern) && !it.isHeader
            }.let {
                // A result of -1 means no entry of that date was found, and then no header is
                // added.
                if (it >= 0) {
                    val header = WebAddressModel().also {
                        it.isHeader = true
                        it.time = model.time
                    }
                    // Inserting at the found index pushes that day's first entry down one row. For
                    // example, [A(day2), B(day2), C(day1)] becomes [H2, A, B, C], and then [H2, A,
                    // B, H1, C].
                    histories.add(it, header)
                }
            }
        }

        // Init history list
        with(rclHistory) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            historyAdapter = HistoryAdapter(
                    context = hostActivity,
                    data = histories,
                    addressSelectHandler = {
                        val result = Intent().apply {
                            putExtra("web_address", it.address)
                        }
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    },
                    deleteHandler = {
                        val toDelete = WebAddressGrouper.group(it)
                        removeHistories(this@HistoryActivity, toDelete)
                    })
            adapter = historyAdapter
        }
        updateEmptyState()
    }

    override fun onBackPressed() {
        ActivityHelper.hideKeyboard(this)
        super.onBackPressed()
    }

    companion object {

        private val defaultCode = 0

        fun removeHistories(activity: HistoryActivity, toDelete: List<WebAddressModel>) {
            // As with bookmarks, only the sizes are compared. An equal count clears everything,
            // headers included, with one range notification.
            if (toDelete.size == activity.histories.size) {
                val count = toDelete.size
                activity.histories.clear()
                activity.historyAdapter.notifyItemRangeRemoved(0, count)
            } else {
                toDelete.forEach {
                    val index = activity.histories.indexOf(it)
                    activity.histories.removeAt(index)
                    activity.historyAdapter.notifyItemRemoved(index)
                }
            }

            // Remove headers left without items
            val headers = activity.histories.filter { it.isHeader }
            headers.forEach { headerModel ->

                //
                // calculate the size of items in the same date-group
                //
                val items = activity.histories.filter {
                    val format = (android.text.format.DateFormat.getDateFormat(activity) as SimpleDateFormat).toLocalizedPattern()
                    val currentItemText = DateFormatUtils.formatDate(it.time, format)
                    val format1 = (android.text.format.DateFormat.getDateFormat(activity) as SimpleDateFormat).toLocalizedPattern()
                    val headerText = DateFormatUtils.formatDate(headerModel.time, format1)
                    currentItemText == headerText
                }
                // A count of 0 or 1 means nothing but the header remains for that date.
                if (items.size <= 1) {
                    // The header sits directly before the entry whose time it copied, so the first
                    // model with an equal time is normally the header.
                    val index = activity.histories.indexOfFirst { it.time == headerModel.time }
                    activity.histories.removeAt(index)
                    activity.historyAdapter.notifyItemRemoved(index)
                }
            }

            // Headers are filtered out so that only real history entries are stored; initViews
            // rebuilds the headers on each load.
            val list = activity.histories.filter { !it.isHeader }
            val data = Gson().toJson(list)
            PreferenceStore.save("web_address_history", data, MyApplication.getInstance().preferences)
            activity.updateEmptyState()
            // notify observers
            EventBusHelper.post(EventBrowserModel().apply {
                event = "delete_web_history"
            })
        }
    }

    class HistoryListFactory : () -> ArrayList<WebAddressModel> {
        override fun invoke(): ArrayList<WebAddressModel> = arrayListOf()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.history_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuClear -> {
                DialogFactory.showTextDialog(
                        activity = this@HistoryActivity,
                        title = R.string.clear_history,
                        negativeCaption = R.string.cancel,
                        positiveCaption = R.string.yes,
                        positiveCallback = LazyProvider(this, 0),
                        isCancelable = true
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun updateEmptyState() {
        // As in the bookmarks screen, only an empty list switches the views.
        if (histories.isEmpty()) {
            rclHistory.hideView()
            imgNoData.showView()
        }
    }
}
