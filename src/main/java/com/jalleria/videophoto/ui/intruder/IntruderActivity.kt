/*
 * Lists intruder entries in a grid and lets the user open one in SliderActivity, select several
 * for deletion, or switch between one and three columns. The presenter fills intruderList through
 * showIntruders and reports deletions through onIntrudersDeleted, and both keep the empty label
 * and the adapter in step with that list. Selection mode belongs to the adapter, and
 * updateSelectionState redraws the toolbar icon, action bar and select label from it after
 * selection changes. Deletion and permission requests go through permissionHost. The layout choice
 * is saved in the app settings model and read back for the starting span count and the menu icon.
 */
package com.jalleria.videophoto.ui.intruder

import app.media.util.RxSupport
import app.media.util.backupDatabase
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showToast
import app.media.util.showView

import common.CallbackAdapter

import consumer.ConsumerAdapter

import dialog.actions.PermissionHost
import dialog.actions.ActivityHelper
import dialog.actions.EventBusHelper
import helpers.PreferenceStore

import intruder.DeleteIntrudersRequest
import intruder.IntruderAdapter
import intruder.IntruderErrorHandler
import intruder.IntruderPermissionRequest
import intruder.IntruderPresenter
import intruder.IntruderSuccessHandler
import intruder.IntruderView
import intruder.IntrudersCallable

import base.BaseActivity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import com.jalleria.videophoto.data.model.IntruderModel
import com.jalleria.videophoto.ui.slider.SliderActivity
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleSubscribeOn
import io.reactivex.schedulers.Schedulers

class IntruderActivity : BaseActivity<IntruderView, IntruderPresenter>(), IntruderView {
    /**
     * Null until onCreateOptionsMenu runs, and updateLayoutIcon uses safe calls, so calls made
     * before then leave the icon untouched.
     */
    private var menuLayoutItem: MenuItem? = null
    private lateinit var llSelect: LinearLayout
    private lateinit var imgSelect: ImageView
    private lateinit var lblSelect: TextView
    private lateinit var rclIntruder: RecyclerView
    private lateinit var lblNoData: TextView
    private lateinit var llAction: LinearLayout
    private lateinit var btnDelete: LinearLayout

    /**
     * Set by showIntruders to whether the list holds at least one entry. onBackPressed posts an
     * app-state event only when it is true.
     */
    private var hasData = false
    private lateinit var intruderAdapter: IntruderAdapter
    /**
     * This list instance is handed to the adapter, and changes made to it here are followed by a
     * notify call so the grid redraws.
     */
    private val intruderList: ArrayList<IntruderModel> by lazy { ArrayList<IntruderModel>() }
    private val permissionHost = PermissionHost(getHostActivity())

    override fun getLayoutId(): Int? = R.layout.activity_intruder

    override fun createPresenter(): IntruderPresenter = IntruderPresenter(this)

    override fun getView(): IntruderView = this

    override fun initViews() {
        setToolbarTitle(R.string.intruders)
        setupBackButton { onBackPressed() }

        rclIntruder = findViewById(R.id.rcl_intruders)
        // The span count comes from the saved layout setting and falls back to 1 column when
        // nothing is saved.
        rclIntruder.layoutManager =
            GridLayoutManager(
                rclIntruder.context,
                MyApplication.instance.appSettingsModel.layoutTypeIntruder ?: 1
            )
        rclIntruder.setHasFixedSize(true)

        intruderAdapter = IntruderAdapter(
            getHostActivity(),
            intruderList,
            { model: IntruderModel ->
                if (intruderAdapter.isSelectionMode) {
                    updateSelectionState()
                } else {
                    // The position is the index of the first entry with the same encryptedPath, or
                    // -1 if none matches.
                    val position = ArrayList(intruderList).indexOfFirst { it.encryptedPath == model.encryptedPath }
                    ActivityHelper.hideKeyboard(this)
                    val intent = Intent(this, SliderActivity::class.java)
                    intent.putExtra("slider_type", 3)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }
            },
            { model: IntruderModel ->
                if (intruderAdapter.isSelectionMode) {
                    updateSelectionState()
                }
            },
            { model: IntruderModel ->
                permissionHost.request(
                    DeleteIntrudersRequest(
                        this,
                        listOf(
                            model
                        )
                    )
                )
            })
        rclIntruder.adapter = intruderAdapter

        llSelect = findViewById(R.id.layout_select)
        imgSelect = findViewById(R.id.img_select)
        lblSelect = findViewById(R.id.lbl_select)
        lblNoData = findViewById(R.id.lbl_no_data)
        llAction = findViewById(R.id.ll_action)
        btnDelete = findViewById(R.id.btn_delete)

        permissionHost.request(IntruderPermissionRequest(this))

        llSelect.setThrottledClickListener {
            // Outside selection mode, a tap clears any selection and refreshes the UI. Inside it,
            // a tap toggles between selecting all entries and selecting none.
            if (!intruderAdapter.isSelectionMode) {
                intruderAdapter.clearSelection()
                updateSelectionState()
            } else {
                // Check if we need to select all or deselect all
                if (intruderList.isNotEmpty() && !intruderList.all { it.isSelected }) {
                    intruderList.forEach { if (!it.isSelected) it.isSelected = true }
                } else {
                    intruderList.forEach { if (it.isSelected) it.isSelected = false }
                }
                updateSelectionState()
                intruderAdapter.notifyDataSetChanged()
            }
        }

        btnDelete.setThrottledClickListener {
            // Only checked entries are sent for deletion. With none checked, a toast is shown and
            // no request is made.
            if (intruderList.any { it.isSelected }) {
                val selectedList = intruderList.filter { item: IntruderModel -> item.isSelected }
                permissionHost.request(DeleteIntrudersRequest(this, selectedList))
            } else {
                showToast(R.string.msg_no_item_selected, false)
            }
        }
    }

    override fun onBackPressed() {
        // Pressing back in selection mode leaves selection mode, restores the back arrow and stays
        // on the screen.
        if (intruderAdapter.isSelectionMode) {
            toolbarInUse.setNavigationIcon(R.drawable.ic_back)
            intruderAdapter.clearSelection()
            updateSelectionState()
        } else {
            ActivityHelper.hideKeyboard(this)
            // The app-state event is posted only when the list held entries. Both branches then
            // finish the screen normally.
            if (hasData) {
                EventBusHelper.post(EventAppStateChangeModel())
                super.onBackPressed()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun showIntruders(models: List<IntruderModel>) {
        // Entries are appended to whatever the list already holds, so repeated calls add to it.
        intruderList.addAll(models)
        if (intruderList.isNotEmpty()) {
            rclIntruder.showView()
            lblNoData.hideView()
            intruderAdapter.notifyItemRangeInserted(0, models.size)
        } else {
            rclIntruder.hideView()
            lblNoData.showView()
        }
        hasData = intruderList.isNotEmpty()

        // Once the list has been shown, the new-intruder flag is cleared and the whole settings
        // model is saved as JSON under app_settings_model.
        if (MyApplication.instance.appSettingsModel.hasNewIntruder) {
            val appSettingsModel = MyApplication.instance.appSettingsModel
            appSettingsModel.hasNewIntruder = false
            PreferenceStore.save(
                "app_settings_model",
                appSettingsModel.toJson(),
                MyApplication.instance.preferences
            )
        }
    }

    override fun onIntrudersDeleted(models: List<IntruderModel>) {
        // When the presenter still has a view, IntrudersCallable runs on the io scheduler. Success
        // goes to IntruderSuccessHandler and errors go to IntruderErrorHandler.
        if (presenter.view != null) {
            val fromCallable = SingleFromCallable(IntrudersCallable())
            val scheduler = Schedulers.io()
            ObjectHelper.requireNonNull(scheduler, "scheduler is null")
            val subscribeOn = SingleSubscribeOn(fromCallable, scheduler)
            val observer = ConsumerSingleObserver(
                CallbackAdapter(IntruderSuccessHandler, 2),
                ConsumerAdapter(IntruderErrorHandler)
            )
            subscribeOn.subscribe(observer)
            // The observer is added to the presenter's composite disposable so it is tracked with
            // the presenter's other subscriptions.
            RxSupport.addToComposite(observer, presenter.compositeDisposable)
        }
        // Entries are removed by equality with the deleted models. This local update happens
        // whether or not the presenter had a view.
        intruderList.removeAll { models.contains(it) }

        if (intruderList.isEmpty()) {
            rclIntruder.hideView()
            lblNoData.showView()
        }
        // A full refresh is used because the removed entries can be at any positions.
        intruderAdapter.notifyDataSetChanged()

        backupDatabase()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_intruders, menu)
        menuLayoutItem = menu?.findItem(R.id.menu_item_change_layout)
        updateLayoutIcon()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_change_layout) {
            // Toggles between 1 and 3 columns: 1 becomes 3, and 3 or any other value becomes 1.
            intruderAdapter.layoutType =
                if (intruderAdapter.layoutType == 1) 3 else 1
            (intruderAdapter.recyclerView?.layoutManager as GridLayoutManager?)?.setSpanCount(
                intruderAdapter.layoutType)
            // Every row is rebound so each item can redraw for the new layout type.
            intruderAdapter.notifyItemRangeChanged(0, intruderAdapter.intruders.size)

            // save setting
            val appSettingsModel = MyApplication.instance.appSettingsModel
            // The in-memory setting is always updated. Writing it to preferences happens only when
            // the adapter has a context.
            appSettingsModel.layoutTypeIntruder = intruderAdapter.layoutType
            if (intruderAdapter.context != null) {
                PreferenceStore.save(
                    "app_settings_model", appSettingsModel.toJson(), MyApplication.instance.preferences
                )
            }

            updateLayoutIcon()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateLayoutIcon() {
        val layoutTypeIntruder = MyApplication.instance.appSettingsModel.layoutTypeIntruder
        // The grid icon shows for any layout other than 3, including when no value is saved. The
        // list icon shows only when 3 columns are active.
        if (layoutTypeIntruder == null || 3 != layoutTypeIntruder) {
            menuLayoutItem?.setIcon(R.drawable.ic_grid)
        } else {
            menuLayoutItem?.setIcon(R.drawable.ic_list)
        }
    }

    private fun updateSelectionState() {
        // The delete button looks enabled only while at least one entry is selected. The action
        // bar is shown or hidden only when its visibility actually differs.
        if (intruderAdapter.isSelectionMode) {
            toolbarInUse.setNavigationIcon(R.drawable.ic_close_white)
            if (llAction.visibility == View.GONE) {
                llAction.showView()
            }

            if (intruderList.any { it.isSelected })
                btnDelete.setBackgroundResource(R.drawable.bkg_button)
            else
                btnDelete.setBackgroundResource(R.drawable.bkg_button_disable)
        } else {
            toolbarInUse.setNavigationIcon(R.drawable.ic_back)
            if (llAction.visibility == View.VISIBLE) {
                llAction.hideView()
            }
        }

        if (intruderAdapter.isSelectionMode) {
            // The label reads select none only when the list is non-empty and fully selected. An
            // empty list in selection mode shows select all.
            if (intruderList.isNotEmpty() && intruderList.all { it.isSelected }) {
                lblSelect.text = getString(R.string.select_none)
                imgSelect.setImageResource(R.drawable.ic_checked)
            } else {
                lblSelect.text = getString(R.string.select_all)
                imgSelect.setImageResource(R.drawable.ic_uncheck)
            }
        } else {
            lblSelect.text = getString(R.string.select)
            imgSelect.setImageResource(R.drawable.ic_select)
        }
    }
}
