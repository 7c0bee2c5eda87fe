/*
 * Shows the installed apps in three sections (locked, suggested, other) and locks or unlocks an
 * app when its row is tapped. Locked packages are kept as a comma-separated list in the lock file
 * from HistoryStore. Each change is written there, applied to the on-screen rows through targeted
 * adapter notifications, and copied into allApps so a later search rebuild keeps it. Locking needs
 * overlay and usage access, plus an offered auto-start screen where the device has one. When these
 * are missing, a permission sheet opens and the tapped app waits in pendingModel until onResume
 * finds them granted. The app list is loaded once in initViews, and search text reaches the view
 * only after a debounce.
 */
package com.jalleria.videophoto.ui.applock

import base.BaseActivity
import base.ActivityView
import app.applock.AppLockResultCallback
import app.applock.AppLockView
import app.applock.FunctionWrapperLambda
import app.applock.LoadedAppsHandler
import app.applock.ActionLambda
import app.applock.ActionWrapper
import app.applock.AppsLoadErrorConsumer
import app.applock.InstalledAppsAdapter
import app.applock.InstalledAppsLoader
import app.applock.AppLockPresenter
import app.applock.PermissionGuideLauncher
import app.applock.PermissionGuideSheet
import app.applock.ValueLambda
import app.media.util.RxSupport
import app.media.util.hideIme
import app.media.util.hideView
import app.media.util.setThrottledClickListener
import app.media.util.showIme
import app.media.util.showView
import app.media.util.showToast
import app.media.util.scheduleRestarter
import app.media.util.notifyContentChanged
import dialog.actions.ActivityHelper
import dialog.actions.AutoStartIntentSource
import dialog.actions.HistoryStore
import helpers.PreferenceStore
import dialog.actions.MapperFunction
import dialog.actions.SwitchMapperFunction
import dialog.actions.SubjectTextWatcher
import dialog.actions.TextToStringMapper
import dialog.actions.QuerySwitchMapper
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.BaseModel
import com.jalleria.videophoto.data.model.InstalledAppModel
import com.zipoapps.premiumhelper.PremiumHelper
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import t9.v_2

/**
 * Serves as the view the presenter drives and as owner of the two lists: allApps holds every
 * loaded app, and displayList holds the rows the adapter draws, headers included.
 */
class AppLockActivity : BaseActivity<AppLockView, AppLockPresenter>(), AppLockView {
    private val toolbarApps: Toolbar by lazy { findViewById(R.id.toolbar) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val cstSearchBox: ConstraintLayout by lazy { findViewById(R.id.searchBoxLayout) }
    private val txtSearch: EditText by lazy { findViewById(R.id.searchInput) }
    private val imgClear: ImageView by lazy { findViewById(R.id.clearImage) }

    /**
     * Assigned in initViews, and rebuildList, lockApp and unlockApp all call it, so none of them
     * may run before initViews.
     */
    private lateinit var appAdapter: InstalledAppsAdapter
    /**
     * Registered as a field initializer because the Activity Result API only accepts registration
     * before the activity reaches STARTED.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AppLockResultCallback())

    /**
     * The unfiltered set: showApps appends to it, filterApps reads it, and lock or unlock mirror
     * each isLocked change into it.
     */
    private val allApps: ArrayList<InstalledAppModel> by lazy(AllAppsFactory)
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced. Header rows are InstalledAppModel objects with isHeader set.
     */
    private val displayList: ArrayList<InstalledAppModel> by lazy(DisplayListFactory)
    /**
     * The app whose lock was blocked by missing permissions. onResume retries it, and a successful
     * lockApp sets it back to null.
     */
    private var pendingModel: InstalledAppModel? = null
    private var searchMenuItem: MenuItem? = null

    /**
     * Created on the first blocked lock and reused afterwards, so the isShowing check prevents a
     * second copy from opening.
     */
    private val permissionDialog: PermissionGuideSheet by lazy {
        PermissionGuideSheet(
            ctx = getHostActivity(),
            overlayAction = OverlayPermissionAction(this),
            usageAction = UsageAccessAction(this),
            autoStartAction = AutoStartPermissionAction(this),
        )
    }
    /**
     * Keeps scheduleRestarter to one call until unlockApp finds no locked packages left and resets
     * the flag.
     */
    private var restarterScheduled = false
    // The screen's root view, which runs the delayed permission rechecks.
    val binding: View get() = window.decorView
    /**
     * Lets scheduleGuide post the permission guide only once per activity instance.
     */
    private var guideScheduled = false

    override fun getLayoutId(): Int? = R.layout.activity_app_lock

    override fun createPresenter(): AppLockPresenter = AppLockPresenter(this)

    override fun getView(): ActivityView = this

    override fun initViews() {
        setupToolbar(toolbarApps)
        setToolbarTitle(R.string.app_lock)
        setupBackButton {
            onBackPressed()
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // The lock state is read at tap time, so one tap toggles the row in either direction.
            adapter = InstalledAppsAdapter(context, getDisplayList()) { model ->
                if (model.isLocked) {
                    unlockApp(model)
                } else {
                    lockApp(model)
                }
            }.also { appAdapter = it }
        }

        // Loading runs only while the presenter has a view. showLoading comes first, then the
        // Single builds the list off the main flow. Its success and error handlers are stored in
        // the presenter's compositeDisposable.
        val view = presenter.view
        if (view != null) {
            presenter.showLoading()
            RxSupport.addToComposite(
                RxSupport.observeOn(Single.fromCallable(InstalledAppsLoader(presenter)))
                    .subscribe(
                        ActionWrapper(LoadedAppsHandler(view, presenter), 0),
                        AppsLoadErrorConsumer(ActionLambda(presenter, 0), 0)
                    ),
                presenter.compositeDisposable
            )
        }

        val searchView = presenter.view
        if (searchView != null) {
            // Each keystroke goes into the subject. The 900 ms debounce passes on only text that
            // has stopped changing. distinctUntilChanged drops a query equal to the one just sent,
            // and switchMap drops an older query's stream once a newer one arrives.
            val textChangeSubject = PublishSubject.create<String>()
            txtSearch.addTextChangedListener(SubjectTextWatcher(textChangeSubject))
            val queries = textChangeSubject.debounce(900, TimeUnit.MILLISECONDS)
                .map(MapperFunction(TextToStringMapper, 0))
                .distinctUntilChanged()
                .switchMap(SwitchMapperFunction(QuerySwitchMapper, 0))
            RxSupport.addToComposite(
                RxSupport.observeOnBuffered(queries).subscribe(ValueLambda(searchView, 0)::invoke),
                presenter.compositeDisposable
            )
        }

        // Clearing the text also feeds the watcher, so after the debounce an empty query follows.
        // The box is then hidden and the search menu item is shown again.
        imgClear.setThrottledClickListener({
            with(txtSearch) {
                this.hideIme()
                setText("")
                clearFocus()
            }
            cstSearchBox.hideView()
            searchMenuItem?.isVisible = true
        })
    }

    /**
     * allApps is appended to and never cleared here, while the visible sections are rebuilt from
     * just the models passed in.
     */
    override fun showApps(models: List<InstalledAppModel>) {
        allApps.addAll(models)
        rebuildList(models)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.app_lock_menu, menu)
        // Kept so the search item can be hidden while the box is open and restored by the clear
        // button.
        searchMenuItem =  menu?.findItem(R.id.menu_search)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the box, focuses it and raises the keyboard, then still passes the item to super.
        if (item.itemId == R.id.menu_search) {
            cstSearchBox.showView()
            txtSearch.requestFocus()
            showIme(txtSearch)
            searchMenuItem?.isVisible = false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The keyboard is hidden before super, which may finish the activity. The guide flag is
        // marked afterwards.
        ActivityHelper.hideKeyboard(this)
        super.onBackPressed()
        markGuideShown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marking here as well sets the guide flag however the screen closes. markGuideShown
        // checks the flag first, so it saves at most once.
        markGuideShown()
    }

    // Its JVM name would clash with the displayList property's getter.
    @JvmName("displayRows")
    private fun getDisplayList(): ArrayList<InstalledAppModel> = displayList

    /**
     * Regroups into locked, suggested-but-unlocked, then other. The first two headers appear only
     * when their group is non-empty, and the other header is always added. For example, [A locked,
     * B suggestion, C] gives [locked header, A, suggestion header, B, other header, C]. An app
     * that is both locked and suggested appears only under locked. The row arithmetic in lockApp
     * and unlockApp depends on this layout.
     */
    private fun rebuildList(installedAppList: List<InstalledAppModel>) {
        displayList.clear()

        val lockedApps = installedAppList.filter { it.isLocked }
        if (lockedApps.isNotEmpty()) {
            getDisplayList().add(InstalledAppModel().apply {
                isHeader = true
                name = getString(R.string.applock_locked_apps)
            })
            getDisplayList().addAll(lockedApps)
        }

        val suggestedApps = installedAppList.filter { it.isSuggestion && !it.isLocked }
        if (suggestedApps.isNotEmpty()) {
            getDisplayList().add(InstalledAppModel().apply {
                isHeader = true
                name = getString(R.string.title_add_suggestion_apps)
            })
            getDisplayList().addAll(suggestedApps)
        }

        val otherApps = installedAppList.filter { !it.isSuggestion && !it.isLocked }
        getDisplayList().add(InstalledAppModel().apply {
            isHeader = true
            name = getString(R.string.common_other_apps)
        })
        getDisplayList().addAll(otherApps)

        appAdapter.notifyDataSetChanged()
    }

    /**
     * Returns true only when overlays are allowed, usage stats are MODE_ALLOWED, and either
     * auto-start was already offered or no activity resolves for any auto-start intent. API 29
     * added unsafeCheckOpNoThrow for the string-based check, so older releases use checkOpNoThrow.
     */
    private fun hasRequiredPermissions(): Boolean {
        val overlay = Settings.canDrawOverlays(this)
        var granted = false
        if (overlay) {
            val appOps = getSystemService("appops") as AppOpsManager
            val usageMode = if (Build.VERSION.SDK_INT >= 29) {
                appOps.unsafeCheckOpNoThrow("android:get_usage_stats", Process.myUid(), packageName)
            } else {
                appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), packageName)
            }
            if (usageMode == AppOpsManager.MODE_ALLOWED) {
                if (!HistoryStore.hasOfferedAutoStart(this)) {
                    // An auto-start settings screen exists on this device but was not offered yet
                    val autoStartIntent = lazy(AutoStartIntentSource).value.firstOrNull { component ->
                        packageManager.queryIntentActivities(component, PackageManager.MATCH_DEFAULT_ONLY)
                            .isNotEmpty()
                    }
                    if (autoStartIntent != null) {
                        return false
                    }
                }
                granted = true
            }
        }
        return granted
    }

    /**
     * Saves the package to the lock file, moves the row under the locked header, and updates
     * toasts, the restarter and allApps. Without permissions it only opens the sheet and remembers
     * the app.
     */
    private fun lockApp(s: InstalledAppModel) {
        if (hasRequiredPermissions()) {
            val packageName = s.packageName
            val lockFile = HistoryStore.getLockFile(this)
            val lockedPackages = HistoryStore.getLockedPackages(this)
            // Locked packages are stored as a comma-separated list
            if (lockedPackages.isNotEmpty()) {
                val updatedList = StringBuilder()
                // Blank entries are skipped and the new package goes last, so ["a", "", "b"] plus
                // "c" is written as "a,b,c".
                lockedPackages.forEach { pkg ->
                    if (!pkg.isBlank()) updatedList.append(pkg).append(",")
                }
                updatedList.append(packageName)
                lockFile.writeText(updatedList.toString())
            } else {
                lockFile.writeText(packageName)
            }
            lockFile.readText()

            s.isLocked = true
            // The index is taken before any move. The count below includes s, because isLocked was
            // set just above.
            val index = getDisplayList().indexOfFirst { it.packageName == s.packageName }
            // Another locked row on screen means the locked header already sits at row 0, so the
            // app goes to row 1 under it. Otherwise the app is put at 0 and the header is then
            // inserted above it, leaving the header at 0 and the app at 1.
            if (getDisplayList().count { it.isLocked } > 1) {
                getDisplayList().removeAt(index)
                appAdapter.notifyItemRemoved(index)

                getDisplayList().add(1, s)
                appAdapter.notifyItemInserted(1)
            } else {
                getDisplayList().removeAt(index)
                appAdapter.notifyItemRemoved(index)

                getDisplayList().add(0, s)
                appAdapter.notifyItemInserted(0)

                getDisplayList().add(0, InstalledAppModel().apply {
                    isHeader = true
                    name = getString(R.string.applock_locked_apps)
                })
                appAdapter.notifyItemInserted(0)
            }

            // Once no unlocked suggestion is left on screen, the suggestion header is removed so
            // an empty section does not show. The header is found by its title text.
            val suggestionIndex = getDisplayList().indexOfFirst { it.isSuggestion && !it.isLocked }
            if (suggestionIndex < 0) {
                val suggestedHeader = getDisplayList().indexOfFirst {
                    it.isHeader && it.name == getString(R.string.title_add_suggestion_apps)
                }
                if (suggestedHeader >= 0) {
                    getDisplayList().removeAt(suggestedHeader)
                    appAdapter.notifyItemRemoved(suggestedHeader)
                }
            }

            showToast(String.format(getString(R.string.applock_app_locked), s.name), false)
            if (!restarterScheduled) {
                scheduleRestarter()
                restarterScheduled = true
            }

            // Mirroring the flag into allApps keeps the app locked when a search later rebuilds
            // the rows from that list.
            pendingModel = null
            allApps.find { it.packageName == s.packageName }?.isLocked = true
            notifyContentChanged()
            val premiumHelper = PremiumHelper.getInstance()
            premiumHelper.n.h = true
            // Launched on lifecycleScope, so the coroutine is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch(block = v_2(1000, premiumHelper, this, -1, null, null))
        } else {
            // pendingModel is set even when the sheet is already open, so the latest tapped app is
            // the one onResume retries.
            if (!permissionDialog.isShowing) {
                permissionDialog.show()
                permissionDialog.window?.findViewById<FrameLayout>(R.id.permissionDialogContainer)?.setBackgroundResource(R.drawable.bg_permission_drawable)
            }
            pendingModel = s
        }
    }

    /**
     * Removes the package from the stored list, moves the row back to its section, and stops
     * RestarterService when nothing stays locked.
     */
    private fun unlockApp(model: InstalledAppModel) {
        val packageName = model.packageName
        val lockFile = HistoryStore.getLockFile(this)
        val lockedPackages = HistoryStore.getLockedPackages(this)
        if (lockedPackages.contains(packageName))
            lockedPackages.remove(packageName)
        if (lockedPackages.isNotEmpty()) {
            val updatedList = StringBuilder()
            // Commas go only between entries, so ["a", "b", "c"] without "b" is written as "a,c".
            // An empty list writes an empty file.
            lockedPackages.forEachIndexed { index, pkg ->
                if (!pkg.isBlank()) {
                    if (index < lockedPackages.size - 1) updatedList.append(pkg).append(",")
                    else updatedList.append(pkg)
                }
            }
            lockFile.writeText(updatedList.toString())
        } else {
            lockFile.writeText("")
        }

        lockFile.readText()

        model.isLocked = false
        // Read again after the write. Its size decides below whether the restarter service is
        // stopped.
        val remainingLocked = HistoryStore.getLockedPackages(this)
        val index = getDisplayList().indexOfFirst { it.packageName == model.packageName }
        // With no other locked row on screen, rows 0 and 1 can only be the locked header and this
        // app, so both are removed from the top.
        if (getDisplayList().any { it.isLocked }) {
            getDisplayList().removeAt(index)
            appAdapter.notifyItemRemoved(index)
        } else {
            getDisplayList().removeAt(0)
            appAdapter.notifyItemRemoved(0)
            getDisplayList().removeAt(0)
            appAdapter.notifyItemRemoved(0)
        }

        // Without a suggestion header, the header and app go right after the last locked row, or
        // at 0 when none is locked. For example, [locked header, X, other header, …] has its last
        // locked row at 1, so the header goes to 2 and the app to 3. Index 0 always holds a
        // header, so a locked row is never found at 0.
        if (model.isSuggestion) {
            val suggestionIndex = getDisplayList().indexOfFirst { it.isHeader && it.name == getString(R.string.title_add_suggestion_apps) }
            if (suggestionIndex < 0) {
                var setPosition = getDisplayList().indexOfLast { it.isLocked }
                setPosition = if (setPosition > 0) setPosition + 1 else 0
                getDisplayList().add(setPosition, InstalledAppModel().apply {
                    isHeader = true
                    name = getString(R.string.title_add_suggestion_apps)
                })
                appAdapter.notifyItemInserted(setPosition)
                getDisplayList().add(setPosition + 1, model)
                appAdapter.notifyItemInserted(setPosition + 1)
            } else {
                getDisplayList().add(suggestionIndex + 1, model)
                appAdapter.notifyItemInserted(suggestionIndex + 1)
            }
        } else {
            // Non-suggested apps go right under the other-apps header. If that header is missing,
            // the row is not re-added.
            val otherAppsHeaderIndex = getDisplayList().indexOfFirst { it.isHeader && it.name == getString(R.string.common_other_apps) }
            if (otherAppsHeaderIndex >= 0) {
                getDisplayList().add(otherAppsHeaderIndex + 1, model)
                appAdapter.notifyItemInserted(otherAppsHeaderIndex + 1)
            }
        }
        showToast(String.format(getString(R.string.applock_app_unlocked), model.name), false)
        // isRunning is cleared before stopService. Any exception is printed and ignored. The flag
        // reset lets the next lock schedule the restarter again.
        if (remainingLocked.size == 0) {
            try {
                RestarterService.isRunning = false
                stopService(Intent(this, RestarterService::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            restarterScheduled = false
        }

        allApps.find { it.packageName == model.packageName }?.isLocked = false
        notifyContentChanged()
    }

    override fun onResume() {
        super.onResume()
        // Runs only while a lock is pending: the sheet's three status rows are refreshed, and once
        // everything is granted the sheet closes and the lock is retried, which clears
        // pendingModel.
        if (pendingModel != null) {
            permissionDialog.updateOverlay()
            permissionDialog.updateUsage()
            permissionDialog.updateAutoStart()
            if (hasRequiredPermissions()) {
                if (permissionDialog.isShowing) {
                    permissionDialog.dismiss()
                }
                pendingModel?.let {
                    lockApp(it)
                }
            }
        }
    }

    override fun filterApps(query: String) {
        // Case-insensitive substring match on name. Apps with a null name are dropped, and an
        // empty query matches every named app.
        val filteredList = allApps.filter { it.name?.contains(query, ignoreCase = true) == true }
        rebuildList(filteredList)
    }

    companion object {
        @JvmStatic
        fun scheduleGuide(activity: AppLockActivity) {
            if (!activity.guideScheduled) {
                activity.presenter.runDelayed(
                    if (Build.MANUFACTURER.equals("Oppo", ignoreCase = true)) 1000L else 300L,
                    FunctionWrapperLambda(PermissionGuideLauncher(activity))
                )
                activity.guideScheduled = true
            }
        }
    }

    /**
     * Lazy initializer that supplies allApps with a new empty list.
     */
    private object AllAppsFactory : Function0<ArrayList<InstalledAppModel>> {
        override fun invoke(): ArrayList<InstalledAppModel> {
            return ArrayList()
        }
    }

    /**
     * Lazy initializer that supplies displayList with its own empty list, separate from allApps.
     */
    private object DisplayListFactory : Function0<ArrayList<InstalledAppModel>> {
        override fun invoke(): ArrayList<InstalledAppModel> {
            return ArrayList()
        }
    }

    object Launcher {
        @JvmStatic
        fun start(ctx: Context, newTask: Boolean) {
            Intent(ctx, AppLockActivity::class.java).apply {
                if (newTask) {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                }
                ctx.startActivity(this)
            }
        }
    }

    /**
     * Sets didShowAppLockGuide in memory once. It is saved as JSON under "app_settings_model" only
     * when a host activity exists; otherwise the flag stays set for this process but is not
     * written.
     */
    private fun markGuideShown() {
        if (!MyApplication.instance.appSettingsModel.didShowAppLockGuide) {
            MyApplication.instance.appSettingsModel.didShowAppLockGuide = true
            val hostActivity = getHostActivity()
            val model: BaseModel = MyApplication.instance.appSettingsModel
            if (hostActivity != null) {
                PreferenceStore.save("app_settings_model", model.toJson(), MyApplication.instance.preferences)
            }
        }
    }
}
