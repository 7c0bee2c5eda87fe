/*
 * Opens one folder, passed as JSON under KEY_FOLDER, and hosts VaultFragment in vaultContainer.
 * The fragment decodes the same JSON again from its arguments. Back and the layout menu item are
 * forwarded to the fragment's selection state and file adapter. The fragment is looked up afresh
 * in the fragment manager each time it is used.
 */
package com.jalleria.videophoto.ui.vault

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.google.gson.Gson
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.FileModel

/** One folder's files, shown by [VaultFragment]. */
class VaultActivity : BaseActivity<ActivityView, BasePresenter<ActivityView>>() {

    override fun getLayoutId(): Int = R.layout.activity_vault

    override fun getView(): ActivityView = this

    override fun createPresenter(): BasePresenter<ActivityView> = BasePresenter(this)

    override fun initViews() {
        // Without the folder extra, the activity finishes and returns before any fragment is
        // added.
        val folderJson = intent.getStringExtra(KEY_FOLDER) ?: return finish()
        setToolbarTitle(Gson().fromJson(folderJson, FileModel::class.java).name)
        // On recreation the restored fragment is kept instead of adding a second one.
        if (supportFragmentManager.findFragmentById(R.id.vaultContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.vaultContainer, VaultFragment.newInstance(folderJson, intent.getBooleanExtra(KEY_SHOW_ADDING, false)))
                .commitNow()
        }
    }

    private val vaultFragment get() = supportFragmentManager.findFragmentById(R.id.vaultContainer) as VaultFragment

    override fun onBackPressed() {
        // While selecting, back only leaves selection mode.
        if (vaultFragment.isSelecting) vaultFragment.leaveSelection() else super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_intruders, menu)
        // Layout 1, read from the fragment's adapter, shows ic_grid, and any other value shows
        // ic_list.
        menu.findItem(R.id.menu_item_change_layout)
            .setIcon(if (vaultFragment.fileAdapter.layoutType == 1) R.drawable.ic_grid else R.drawable.ic_list)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_change_layout) {
            vaultFragment.fileAdapter.toggleLayoutType()
            // Reruns onCreateOptionsMenu so the icon follows the toggled layout.
            invalidateOptionsMenu()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val KEY_FOLDER = "folder"
        const val KEY_SHOW_ADDING = "show_adding_option"

        /**
         * The folder travels as toJson text, which initViews and VaultFragment both decode with
         * Gson.
         */
        fun start(ctx: Context, showAddingOption: Boolean, folder: FileModel) {
            ctx.startActivity(
                Intent(ctx, VaultActivity::class.java)
                    .putExtra(KEY_FOLDER, folder.toJson())
                    .putExtra(KEY_SHOW_ADDING, showAddingOption)
            )
        }
    }
}
