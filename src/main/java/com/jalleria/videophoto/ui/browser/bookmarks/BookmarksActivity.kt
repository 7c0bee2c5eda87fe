/*
 * Lists saved bookmarks and lets the user pick one or delete some. initViews loads entries from
 * HistoryStore into a lazily created list and hands that same list to BookmarkAdapter. Picking an
 * entry returns its address to the caller under "web_address" with RESULT_OK. Deleting expands the
 * tapped model through WebAddressGrouper and passes the result to removeBookmarks, which edits the
 * list, notifies the adapter, saves JSON under "web_address_bookmarks", refreshes the empty view
 * and posts a "delete_web_bookmark" event. The menu's clear item asks for confirmation and then
 * runs ClearBookmarksAction.
 */
package com.jalleria.videophoto.ui.browser.bookmarks

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ActivityView
import base.BaseActivity
import bookmarklist.BookmarkAdapter
import bookmarklist.BookmarkPresenter
import bookmarklist.ClearBookmarksAction
import com.google.gson.Gson
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventBrowserModel
import com.jalleria.videophoto.data.model.WebAddressModel
import app.media.util.hideView
import app.media.util.showView
import dialog.actions.ActivityHelper
import dialog.actions.DialogFactory
import dialog.actions.EventBusHelper
import dialog.actions.HistoryStore
import helpers.PreferenceStore
import utils.WebAddressGrouper

class BookmarksActivity : BaseActivity<ActivityView, BookmarkPresenter>(), ActivityView {

    private val rclBookmark by lazy { findViewById<RecyclerView>(R.id.rvBookmarks) }
    private val imgNoData by lazy { findViewById<ImageView>(R.id.imvNoData) }
    /**
     * BookmarkListFactory yields a new empty ArrayList on first access. The adapter receives this
     * exact instance, so every change made here is what the adapter displays.
     */
    val bookmarks by lazy(BookmarkListFactory())
    /**
     * Assigned only in initViews, so removeBookmarks must not run before it or the lateinit access
     * throws.
     */
    lateinit var bookmarkAdapter: BookmarkAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_bookmarks
    }

    override fun createPresenter(): BookmarkPresenter {
        return BookmarkPresenter(this)
    }

    override fun getView(): ActivityView {
        return this
    }

    override fun initViews() {
        setToolbarTitle(R.string.bookmarks)
        setupBackButton { onBackPressed() }

        // Load already bookmarks
        val savedBookmarks = HistoryStore.getBookmarks(this)
        // Stored bookmarks are appended to the empty list before the adapter is built, so the
        // first layout already shows them.
        bookmarks.addAll(savedBookmarks)

        // Init bookmark list
        with(rclBookmark) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            bookmarkAdapter = BookmarkAdapter(
                    context = hostActivity,
                    data = bookmarks,
                    addressSelectHandler = {
                        val result = Intent().apply {
                            putExtra("web_address", it.address)
                        }
                        ActivityHelper.hideKeyboard(this@BookmarksActivity)
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    },
                    deleteHandler = {
                        val toDelete = WebAddressGrouper.group(it)
                        removeBookmarks(this@BookmarksActivity, toDelete)
                    })
            adapter = bookmarkAdapter
        }

        updateEmptyState()
    }

    override fun onBackPressed() {
        ActivityHelper.hideKeyboard(this)
        super.onBackPressed()
    }

    companion object {
        private val defaultCode = 0

        fun removeBookmarks(activity: BookmarksActivity, toDelete: List<WebAddressModel>) {
            // Only the sizes are compared. With 3 bookmarks and 3 to delete, the list is cleared
            // and a single notifyItemRangeRemoved(0, 3) is sent instead of three separate
            // removals.
            if (toDelete.size == activity.bookmarks.size) {
                activity.bookmarks.clear()
                activity.bookmarkAdapter.notifyItemRangeRemoved(0, toDelete.size)
            } else {
                toDelete.forEach {
                    // The index is looked up again for each model because every earlier removal
                    // shifts the positions after it.
                    val index = activity.bookmarks.indexOf(it)
                    activity.bookmarks.removeAt(index)
                    activity.bookmarkAdapter.notifyItemRemoved(index)
                }
            }

            // persist the new list
            val list = activity.bookmarks
            // The whole remaining list is saved, replacing the previous stored value under the
            // same key.
            val data = Gson().toJson(list)
            PreferenceStore.save("web_address_bookmarks", data, MyApplication.getInstance().preferences)

            // update empty state
            activity.updateEmptyState()

            // notify observers
            EventBusHelper.post(EventBrowserModel().apply {
                // Observers recognise this change by the event string.
                event = "delete_web_bookmark"
            })
        }
    }

    class BookmarkListFactory : () -> ArrayList<WebAddressModel> {
        override fun invoke(): ArrayList<WebAddressModel> = arrayListOf()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bookmark_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuClear -> {
                DialogFactory.showTextDialog(
                        activity = this@BookmarksActivity,
                        title = R.string.clear_bookmarks,
                        negativeCaption = R.string.cancel,
                        positiveCaption = R.string.yes,
                        positiveCallback = ClearBookmarksAction(this),
                        isCancelable = true
                )
            }
        }
        // The super result is returned even when the clear item was handled here.
        return super.onOptionsItemSelected(item)
    }

    fun updateEmptyState() {
        // Only the empty case changes visibility; a non-empty list leaves both views as the layout
        // set them.
        if (bookmarks.isEmpty()) {
            rclBookmark.hideView()
            imgNoData.showView()
        }
    }
}
