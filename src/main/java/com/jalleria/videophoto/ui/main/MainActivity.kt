/*
 * Hosts FolderFragment in folderContainer, plus buttons that open the other screens, add a folder
 * or change the launcher disguise. Settings are read from MyApplication's appSettingsModel and
 * saved back as JSON under "app_settings_model". A new folder is inserted through DBInteractor and
 * then posted on the event bus as EventFolderModel. An event-bus subscription on
 * EventAppStateChangeModel is kept in the presenter's compositeDisposable; it relaunches
 * LoginActivity on every "go_foreground" event.
 */
package com.jalleria.videophoto.ui.main

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.media.util.RxSupport
import app.media.util.setThrottledClickListener
import base.ActivityView
import base.BaseActivity
import base.BasePresenter
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.model.EventAppStateChangeModel
import com.jalleria.videophoto.ui.intruder.IntruderActivity
import com.jalleria.videophoto.ui.browser.BrowserActivity
import com.jalleria.videophoto.ui.applock.AppLockActivity
import com.jalleria.videophoto.ui.language.LanguageActivity
import com.jalleria.videophoto.ui.security.email.EmailActivity
import com.jalleria.videophoto.ui.security.question.QuestionActivity
import com.jalleria.videophoto.ui.note.NoteActivity
import com.jalleria.videophoto.ui.security.login.LoginActivity
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.EventFolderModel
import com.jalleria.videophoto.data.model.FileModel
import dialog.actions.DialogFactory
import dialog.actions.EventBusHelper
import folder.ui.FolderFragment
import com.jalleria.videophoto.ui.disguise.DisguiseDialog
import app.media.util.showToast
import com.jalleria.videophoto.common.MyApplication
import helpers.PreferenceStore

/**
 * The vault's main screen, with the entries to the app's other screens. When the app comes back
 * to the foreground and a password is due, it asks for it again.
 */
class MainActivity : BaseActivity<ActivityView, BasePresenter<ActivityView>>() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getView(): ActivityView = this

    override fun createPresenter(): BasePresenter<ActivityView> = BasePresenter(this)

    override fun initViews() {
        setToolbarTitle(R.string.app_name)
        // Each Intent is built once here and reused for every click. These screens get
        // opened_by_user true, while DisguiseZero's first-launch path passes false to
        // LanguageActivity.
        openOnClick(R.id.btnLanguage, Intent(this, LanguageActivity::class.java).putExtra("opened_by_user", true))
        openOnClick(R.id.btnQuestion, Intent(this, QuestionActivity::class.java).putExtra("opened_by_user", true))
        openOnClick(R.id.btnEmail, Intent(this, EmailActivity::class.java))
        openOnClick(R.id.btnIntruders, Intent(this, IntruderActivity::class.java))
        openOnClick(R.id.btnNotes, Intent(this, NoteActivity::class.java))
        openOnClick(R.id.btnBrowser, Intent(this, BrowserActivity::class.java))
        openOnClick(R.id.btnAppLock, Intent(this, AppLockActivity::class.java))
        // After a recreation, the fragment manager already holds the restored FolderFragment, so
        // adding another one would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.folderContainer) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.folderContainer, FolderFragment()).commitNow()
        }
        findViewById<View>(R.id.btnAddFolder).setThrottledClickListener { showAddFolderDialog() }
        findViewById<View>(R.id.btnDisguise).setThrottledClickListener {
            // A null model means nothing was chosen; then neither the components nor the settings
            // change.
            DisguiseDialog.show(this) { model ->
                if (model != null) {
                    DisguiseDialog.apply(this, model)
                    showToast(R.string.message_disguise_changed)
                }
            }
        }
        // Every matching event calls LoginLauncher.launch with false and true. Other app-state
        // events are filtered out before the subscriber runs.
        RxSupport.addToComposite(
            RxSupport.observeOnBuffered(EventBusHelper.listen(EventAppStateChangeModel::class.java))
                .filter { it.event == "go_foreground" }
                .subscribe { LoginActivity.LoginLauncher.launch(this, false, true) },
            presenter.compositeDisposable
        )
    }

    /** Leaving the main screen with Back leaves the app's flow: the auth model is logged out. */
    override fun onBackPressed() {
        super.onBackPressed()
        // isFinishing is checked after super, so the logout happens only when the Back press
        // actually closed this activity.
        if (isFinishing) MyApplication.getInstance().authModel.logOut()
    }

    /** A new folder is saved, then announced to the folder tab. */
    private fun showAddFolderDialog() {
        DialogFactory.showInputDialog(this) { dialog, name ->
            val now = System.currentTimeMillis() / 1000
            val folder = FileModel().apply {
                this.name = name
                isDirectory = true
                // Both dates are whole seconds, for example 12,345 ms becomes 12.
                addedDate = now
                modifiedDate = now
            }
            RxSupport.addToComposite(
                RxSupport.observeOn(DBInteractor(this).insertFile(folder)).subscribe({
                    // The folder tab receives the row as emitted by insertFile, not the local
                    // folder object.
                    EventBusHelper.post(EventFolderModel().apply { folderModel = it })
                    // The dialog closes only on success. On error the trace is printed and the
                    // dialog stays open.
                    dialog.dismiss()
                }, { it.printStackTrace() }),
                presenter.compositeDisposable
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_intruders, menu)
        // Layout 1 shows the ic_grid icon, and any other value shows ic_list.
        menu.findItem(R.id.menu_item_change_layout)
            .setIcon(if (MyApplication.instance.appSettingsModel.layoutTypeFolder == 1) R.drawable.ic_grid else R.drawable.ic_list)
        return super.onCreateOptionsMenu(menu)
    }

    /** The folder tab shows list rows (1) or a two-column grid (2); the choice is saved and the tab made again. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_change_layout) {
            val settings = MyApplication.instance.appSettingsModel
            // 1 becomes 2 and any other value becomes 1, for example 2 becomes 1.
            settings.layoutTypeFolder = if (settings.layoutTypeFolder == 1) 2 else 1
            PreferenceStore.save("app_settings_model", settings.toJson(), MyApplication.instance.preferences)
            // The fragment is replaced only after the new value is saved. invalidateOptionsMenu
            // then reruns onCreateOptionsMenu to swap the icon.
            supportFragmentManager.beginTransaction().replace(R.id.folderContainer, FolderFragment()).commitNow()
            invalidateOptionsMenu()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds a throttled click on viewId that starts the prebuilt Intent each time.
     */
    private fun openOnClick(viewId: Int, intent: Intent) {
        findViewById<View>(viewId).setThrottledClickListener { startActivity(intent) }
    }

    object Navigator {
        /**
         * Passes showAddingOption under "show_adding_option", the same key that VaultActivity uses
         * for its flag.
         */
        fun start(ctx: Activity, showAddingOption: Boolean) {
            ctx.startActivity(Intent(ctx, MainActivity::class.java).putExtra("show_adding_option", showAddingOption))
        }
    }
}
