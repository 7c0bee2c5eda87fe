/*
 * Hosts a WebView browser with an address bar, a home page of quick-access tiles, history and
 * bookmarks. Text typed or tapped into the address bar goes through navigateToInput into the
 * WebView. The WebViewClient callbacks then record each started address in the in-memory history,
 * fill currentPage when the page finishes, and write the history to preferences as JSON. Bookmarks
 * are toggled from the toolbar menu and saved the same way, and events from the event bus can make
 * the activity reload either list from HistoryStore. VideoChromeClient drives the progress bar and
 * shows full-screen video by attaching the page's custom view to the window's decor view.
 */
package com.jalleria.videophoto.ui.browser

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.browser.ui.ActivityResultHandler
import app.browser.ui.BrowserPresenter
import app.browser.ui.BrowserView
import app.browser.ui.QuickAccessAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventBrowserModel
import com.jalleria.videophoto.data.model.WebAddressModel
import com.jalleria.videophoto.ui.browser.bookmarks.BookmarksActivity
import com.jalleria.videophoto.ui.browser.history.HistoryActivity
import config.AppConstants
import app.media.util.RxSupport
import app.media.util.hideView
import app.media.util.hideIme
import app.media.util.makeInvisible
import app.media.util.setThrottledClickListener
import app.media.util.showView
import app.media.util.showIme
import kotlin.reflect.KClass
import dialog.actions.ActivityHelper
import helpers.PreferenceStore
import dialog.actions.EventBusHelper
import dialog.actions.HistoryStore

/**
 * The suppression covers the deprecated platform calls below, such as the WebView password and
 * form-data settings, systemUiVisibility and onBackPressed.
 */
@Suppress("DEPRECATION")
class BrowserActivity : BaseActivity<BrowserView, BrowserPresenter>(), BrowserView {

    /**
     * Each lookup runs once, on first access, and the view is cached after that. Any first access
     * must come after the content view is set, and for most of these views that happens in
     * initViews.
     */
    private val toolbarBrowser by lazy { findViewById<Toolbar>(R.id.toolbarBrowser) }
    val txtAddress by lazy { findViewById<EditText>(R.id.txtAddress) }
    val imgClear by lazy { findViewById<ImageView>(R.id.imgClear) }
    val btnCancel by lazy { findViewById<TextView>(R.id.btnCancel) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    val scvWeb by lazy { findViewById<NestedScrollView>(R.id.scvWeb) }
    val webView by lazy { findViewById<WebView>(R.id.webView) }
    val cstHomePage by lazy { findViewById<ConstraintLayout>(R.id.cstHomePage) }
    private val rvQuickAccess by lazy { findViewById<RecyclerView>(R.id.rvQuickAccess) }
    private val btnWww by lazy { findViewById<TextView>(R.id.btnWww) }
    private val btnCom by lazy { findViewById<TextView>(R.id.btnCom) }
    private val btnNet by lazy { findViewById<TextView>(R.id.btnNet) }
    private val btnSlash by lazy { findViewById<TextView>(R.id.btnSlash) }
    private val btnDot by lazy { findViewById<TextView>(R.id.btnDot) }
    private val imgGo by lazy { findViewById<ImageView>(R.id.imgGo) }
    private val imgHome by lazy { findViewById<ImageView>(R.id.imgHome) }

    /**
     * A single model that onPageFinished updates in place. The bookmark toggle and the cancel and
     * home buttons read its address.
     */
    val currentPage by lazy { WebAddressModel() }
    /**
     * The position in history of the page being loaded. onPageStarted sets it and onPageFinished
     * reads it to attach the page title; -1 means no page has started yet.
     */
    private var currentIndex = -1
    /**
     * The adapter holds this same list, so any change to it needs a matching notify call on
     * quickAccessAdapter. The last entry is the add tile, which has only an icon.
     */
    val quickAccessList by lazy { arrayListOf<WebAddressModel>() }
    /**
     * This is read from the store on first use, and again when another screen deletes a bookmark.
     * isBookmarked reads the store on every call instead.
     */
    val bookmarks by lazy {
        arrayListOf<WebAddressModel>().also {
            it.addAll(HistoryStore.getBookmarks(this))
        }
    }
    /**
     * Loaded from the store on first use and reloaded on a "delete_web_history" event.
     * onPageStarted adds entries to it, but the list is written back only in onPageFinished.
     */
    val history by lazy {
        arrayListOf<WebAddressModel>().also {
            it.addAll(HistoryStore.getHistory(this))
        }
    }
    /**
     * The bookmark item, captured in onCreateOptionsMenu. It is null until then, so
     * updateBookmarkIcon does nothing before the menu exists.
     */
    var menuItem: MenuItem? = null
    /**
     * The adapter gets quickAccessList by reference, along with two handlers that hold this
     * activity.
     */
    val quickAccessAdapter by lazy {
        QuickAccessAdapter(
            hostActivity,
            quickAccessList,
            AddressSelectHandler(this),
            QuickAccessRemoveHandler(this)
        )
    }

    override fun getLayoutId() = R.layout.activity_browser

    override fun createPresenter(): BrowserPresenter {
        return BrowserPresenter(this)
    }

    override fun getView(): BrowserView {
        return this
    }

    /**
     * Receives events through the bus subscription made in initViews. Event names other than the
     * two below are ignored.
     */
    override fun onBrowserEvent(model: EventBrowserModel) {
        when (model.event) {
            "delete_web_bookmark" -> {
                // After the reload the icon is worked out again, because the deleted bookmark may
                // be the current page.
                bookmarks.clear()
                bookmarks.addAll(HistoryStore.getBookmarks(this))
                if (isBookmarked(currentPage.address)) {
                    updateBookmarkIcon(R.drawable.ic_bookmarked_menu)
                } else {
                    updateBookmarkIcon(R.drawable.ic_bookmark_menu)
                }
            }
            "delete_web_history" -> {
                // This reload can shrink the list below currentIndex, which is why onPageFinished
                // checks the index against the size.
                history.clear()
                history.addAll(HistoryStore.getHistory(this))
            }
        }
    }

    override fun initViews() {
        setupToolbar(toolbarBrowser)
        toolbarBrowser.overflowIcon = ContextCompat.getDrawable(this, R.drawable.ic_more)
        toolbarInUse.setNavigationIcon(R.drawable.ic_back)
        toolbarInUse.setNavigationOnClickListener { onBackPressed() }
        // Both clients are set here, before anything is loaded, so the first page already reports
        // progress and history.
        webView.webChromeClient = VideoChromeClient()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                txtAddress.setText(url)
                txtAddress.clearFocus()
                currentPage.apply {
                    address = url
                    title = view?.title
                    // Time is kept in whole seconds as an Int. For example, 1,700,000,000,123 ms
                    // becomes 1,700,000,000.
                    time = (System.currentTimeMillis() / 1000).toInt()
                }

                // The range check protects against a history reload that has removed entries since
                // onPageStarted. The whole list is saved, which also stores the entries
                // onPageStarted added.
                if (currentIndex >= 0 && currentIndex < history.size) {
                    history[currentIndex].title = view?.title
                    PreferenceStore.save(
                        "web_address_history",
                        Gson().toJson(history),
                        MyApplication.getInstance().preferences
                    )
                }
                // isBookmarked reads the store rather than the bookmarks list, so the icon follows
                // the saved bookmarks.
                if (isBookmarked(currentPage.address)) {
                    updateBookmarkIcon(R.drawable.ic_bookmarked_menu)
                } else {
                    updateBookmarkIcon(R.drawable.ic_bookmark_menu)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Entries match only on the exact address string. An existing entry keeps its
                // position and gets a new time. A new address is appended, so with three entries a
                // new page lands at index 3 and currentIndex becomes 3.
                val existingHistoryIndex = history.indexOfFirst {
                    it.address == url
                }
                currentIndex = existingHistoryIndex
                if (currentIndex >= 0) {
                    history[currentIndex].time = (System.currentTimeMillis() / 1000).toInt()
                } else {
                    history.add(WebAddressModel().apply {
                        address = url
                        time = (System.currentTimeMillis() / 1000).toInt()
                    })
                    currentIndex = history.size - 1
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // When request is null, this is the string "null". That is not a network URL, so
                // the method returns true.
                val url = request?.url.toString()
                // The branches below may start another app, but loading is decided only by the
                // return line. A "tel:" address opens the dialer and returns true, so the WebView
                // does not load it. A matching https address opens the app if it is installed and
                // still returns false, so it also loads here.
                try {
                    if (url.startsWith("tel:")) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                    } else if (url.startsWith("https://m.facebook.com/msg/")) {
                        openExternalApp("com.facebook.orca", url)
                    } else if (url.startsWith("https://wa.me/")) {
                        openExternalApp("com.whatsapp", url)
                    }
                } catch (e: Exception) {
                    // Failures to start an activity, such as a missing dialer, are printed and
                    // skipped, and the return value is still computed.
                    e.printStackTrace()
                }
                // Only http and https addresses load in the WebView; every other scheme is blocked
                // here.
                return !URLUtil.isNetworkUrl(url)
            }
        }

        with(webView.settings) {
            javaScriptEnabled = true
            // With this cache mode every load is fetched from the network instead of the HTTP
            // cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            savePassword = false
            saveFormData = false
            domStorageEnabled = true
            databaseEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            useWideViewPort = true
            allowContentAccess = true
            allowFileAccess = true
        }

        // Load the saved quick access addresses, falling back to the default ones,
        // and append the entry used to add a new address
        if (presenter.view != null) {
            // Saved quick-access addresses are read as a JSON array from the key
            // "web_address_quick_access".
            val quickAccess = ArrayList<WebAddressModel>()
            if (presenter.context != null) {
                val preferences: SharedPreferences = MyApplication.getInstance().preferences
                val valueClass: KClass<*> = String::class
                val string: String? = when (valueClass) {
                    String::class -> preferences.getString("web_address_quick_access", null)
                    Int::class -> preferences.getInt("web_address_quick_access", -1) as String?
                    Boolean::class -> preferences.getBoolean("web_address_quick_access", false) as String?
                    Float::class -> preferences.getFloat("web_address_quick_access", -1.0f) as String?
                    Long::class -> preferences.getLong("web_address_quick_access", -1L) as String?
                    else -> throw UnsupportedOperationException("Not yet implemented")
                }
                if (string != null && !string.isBlank()) {
                    // TypeToken keeps the generic element type so that Gson builds WebAddressModel
                    // items. A saved "[]" leaves quickAccess empty, so the defaults below are used
                    // in that case as well.
                    val type = object : TypeToken<ArrayList<WebAddressModel>>() {}.type
                    quickAccess.addAll(Gson().fromJson<Collection<WebAddressModel>>(string, type))
                }
            }
            // This covers having no saved value, a blank value and a saved empty list.
            if (quickAccess.isEmpty()) {
                quickAccess.add(WebAddressModel().apply { address = AppConstants.QUICK_ACCESS_URL_1 })
                quickAccess.add(WebAddressModel().apply { address = AppConstants.QUICK_ACCESS_URL_2 })
                quickAccess.add(WebAddressModel().apply { address = AppConstants.QUICK_ACCESS_URL_3 })
                quickAccess.add(WebAddressModel().apply { address = AppConstants.QUICK_ACCESS_URL_4 })
                quickAccess.add(WebAddressModel().apply { address = AppConstants.QUICK_ACCESS_URL_5 })
                quickAccess.add(WebAddressModel().apply { address = AppConstants.QUICK_ACCESS_URL_6 })
                quickAccess.add(WebAddressModel().apply { address = AppConstants.QUICK_ACCESS_URL_7 })
            }
            quickAccessList.addAll(quickAccess)
            // The add tile is appended last, after either the saved or the default entries.
            quickAccessList.add(WebAddressModel().apply { icon = R.drawable.ic_add_quick_access })
        }

        with(rvQuickAccess) {
            // The grid has four columns. The notify call after the adapter is set reports every
            // item, including the add tile.
            layoutManager = GridLayoutManager(context, 4)
            setHasFixedSize(true)
            adapter = quickAccessAdapter
            quickAccessAdapter.notifyItemRangeInserted(0, quickAccessList.size)
        }

        with(txtAddress) {
            // Search and done actions, and a hardware Enter key-down, are handled, while
            // Shift+Enter falls through and returns false. With a key event, only non-blank text
            // navigates. Without one, any non-empty text navigates, and navigateToInput drops
            // whitespace-only input; empty text just takes focus again.
            setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event == null || !event.isShiftPressed) {
                        when {
                            event != null -> {
                                if (txtAddress.text?.isNotBlank() == true) {
                                    navigateToInput()
                                }
                            }
                            txtAddress.text.toString() != "" -> navigateToInput()
                            else -> {
                                txtAddress.requestFocus()
                            }
                        }
                        return@setOnEditorActionListener true
                    }
                }
                false
            }
            // Gaining focus switches to editing mode. Losing focus changes nothing here; the
            // cancel and home buttons restore the views.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    cstHomePage.hideView()
                    imgClear.showView()
                    btnCancel.showView()
                }
            }
        }

        imgClear.setThrottledClickListener { txtAddress.setText("") }

        btnCancel.setThrottledClickListener {
            // An index of 0 or more means the WebView has a page in its list. In that case cancel
            // puts back the current address and shows the page. Otherwise it only empties the
            // field and leaves the home page.
            if (webView.copyBackForwardList().currentIndex >= 0) {
                txtAddress.hideIme()
                txtAddress.setText(currentPage.address)
                txtAddress.clearFocus()
                scvWeb.showView()
                cstHomePage.hideView()
                imgClear.hideView()
                btnCancel.hideView()
            } else {
                txtAddress.setText("")
            }
        }

        // Each shortcut button appends its word to the end of the address text.
        btnWww.setThrottledClickListener {
            insertText(getString(R.string.word_www))
        }

        btnCom.setThrottledClickListener {
            insertText(getString(R.string.word_com))
        }

        btnNet.setThrottledClickListener {
            insertText(getString(R.string.word_net))
        }

        btnSlash.setThrottledClickListener {
            insertText(getString(R.string.word_slash))
        }

        btnDot.setThrottledClickListener {
            insertText(getString(R.string.word_dot))
        }

        imgGo.setOnClickListener { navigateToInput() }

        imgHome.setOnClickListener {
            // The home page replaces a loaded page too; the page stays in the WebView.
            txtAddress.hideIme()
            txtAddress.setText(currentPage.address)
            txtAddress.clearFocus()
            scvWeb.hideView()
            cstHomePage.showView()
            imgClear.hideView()
            btnCancel.hideView()
        }

        // Forward browser events to the view while the presenter is attached
        presenter.view?.let { browserView ->
            RxSupport.addToComposite(RxSupport.observeOnBuffered(EventBusHelper.listen(EventBrowserModel::class.java))
                .subscribe({ browserView.onBrowserEvent(it) }, { it.printStackTrace() })
                , presenter.compositeDisposable)
        }

        // If this request changes focus, it runs the focus listener above, so the screen opens in
        // editing mode with the home page hidden and the keyboard shown.
        txtAddress.requestFocus()
        showIme(txtAddress)
    }

    /**
     * Text is always appended at the end, whatever the cursor position, and the cursor then moves
     * to the end. For example, "example" plus ".com" gives "example.com" with the cursor at 11.
     */
    private fun insertText(searchString: String) {
        txtAddress.apply {
            val previousString = text.toString()
            setText("$previousString$searchString")
            setSelection(this.length())
        }
    }

    /**
     * The package lookup only checks that the app is installed; if it is not, the call logs and
     * returns without starting anything. The view intent is not tied to that package, so the
     * system picks the handler for the URL.
     */
    private fun openExternalApp(packageName: String, url: String) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onBackPressed() {
        // An index above 0 means there is an earlier page to go back to. On the first page, or
        // with none, the keyboard is hidden and the base class handles back.
        if (webView.copyBackForwardList().currentIndex > 0) {
            webView.goBack()
        } else {
            ActivityHelper.hideKeyboard(this@BrowserActivity)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hasSavedState = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_browser_top, menu)
        // The icon stays as the menu resource defines it until the next page finishes or the
        // bookmark is toggled.
        menuItem = menu?.findItem(R.id.menu_bookmark)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_history -> {
                ActivityHelper.hideKeyboard(this@BrowserActivity)
                // Both list screens are started through activityResultLauncher, so their results
                // go to ActivityResultHandler.
                activityResultLauncher.launch(
                    Intent(
                        this,
                        HistoryActivity::class.java
                    )
                )
            }
            R.id.menu_bookmark_list -> {
                ActivityHelper.hideKeyboard(this@BrowserActivity)
                activityResultLauncher.launch(
                    Intent(
                        this,
                        BookmarksActivity::class.java
                    )
                )
            }
            R.id.menu_go -> {
                navigateToInput()
            }
            R.id.menu_bookmark -> {
                // The toggle compares against the in-memory bookmarks by exact address, while the
                // icon elsewhere comes from the store. Removing or adding rewrites the whole list
                // under "web_address_bookmarks".
                val existingBookmark =
                    bookmarks.firstOrNull { it.address == currentPage.address }
                if (existingBookmark != null) {
                    bookmarks.firstOrNull { it.address == currentPage.address }?.let {
                        bookmarks.remove(it)
                        PreferenceStore.save(
                            "web_address_bookmarks",
                            Gson().toJson(bookmarks),
                            MyApplication.getInstance().preferences
                        )
                        updateBookmarkIcon(R.drawable.ic_bookmark_menu)
                    }
                } else {
                    // The new bookmark copies the address and title that currentPage holds at this
                    // moment.
                    bookmarks.add(WebAddressModel().apply {
                        address = currentPage.address
                        title = currentPage.title
                        time = (System.currentTimeMillis() / 1000).toInt()
                    })
                    PreferenceStore.save(
                        "web_address_bookmarks",
                        Gson().toJson(bookmarks),
                        MyApplication.getInstance().preferences
                    )
                    updateBookmarkIcon(R.drawable.ic_bookmarked_menu)
                }
            }
        }
        // Each handled item still falls through to the base class, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The WebView's back/forward list is restored from the same bundle that
        // onSaveInstanceState filled.
        webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    /**
     * The store is read on every call. A null address matches only stored entries whose address is
     * also null.
     */
    fun isBookmarked(address: String?) =
        HistoryStore.getBookmarks(this).firstOrNull { it.address == address } != null

    fun navigateToInput() {
        val text = txtAddress.text.toString().trim()
        // The text is trimmed first, so whitespace-only input loads nothing and keeps the keyboard
        // and focus.
        if (!text.isBlank()) {
            // Anything that is not a web address is searched for
            val finalAddress = if (!Patterns.WEB_URL.matcher(text).matches()) {
                "https://www.google.com/search?q=" + Uri.encode(text)
            } else {
                text
            }
            webView.loadUrl(finalAddress)
            txtAddress.hideIme()
            txtAddress.clearFocus()
        }
    }

    /**
     * Holds the state of at most one full-screen custom view, plus the orientation and UI flags to
     * restore when it closes.
     */
    inner class VideoChromeClient : WebChromeClient() {
        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null
        private var originalOrientation = 0
        private var originalSystemUiVisibility = 0

        override fun onProgressChanged(view: WebView, progress: Int) {
            super.onProgressChanged(view, progress)
            // At 100 the bar becomes invisible but keeps its layout space. Below 100 it is shown,
            // and the change is animated on API 24 and above.
            if (progress == 100) {
                progressBar.makeInvisible()
            } else {
                progressBar.showView()
                if (Build.VERSION.SDK_INT >= 24) {
                    progressBar.setProgress(progress, true)
                } else {
                    progressBar.progress = progress
                }
            }
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // A poster bitmap is supplied only while a custom view is shown.
            if (customView == null) {
                return null
            }
            return BitmapFactory.decodeResource(
                applicationContext.resources, R.raw.video_poster_default
            )
        }

        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(customView)
            customView = null
            window.decorView.systemUiVisibility = originalSystemUiVisibility
            requestedOrientation = originalOrientation
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            // A second show request while a view is up closes the current one instead of showing
            // the new one, and the new callback is not kept.
            if (customView != null) {
                onHideCustomView()
                return
            }
            customView = view
            // The current flags and orientation are saved before anything changes, so
            // onHideCustomView can restore them. The -1 layout sizes make the view fill the decor
            // view.
            originalSystemUiVisibility = window.decorView.systemUiVisibility
            originalOrientation = requestedOrientation
            customViewCallback = callback
            (window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(-1, -1))
            // Full screen while the custom view is shown
            window.decorView.systemUiVisibility = 3846
        }
    }

    /**
     * Registering in a field initializer runs during construction, before the activity starts,
     * which registerForActivityResult requires.
     */
    private val activityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this)
        )

    /**
     * Does nothing until onCreateOptionsMenu has captured menuItem.
     */
    fun updateBookmarkIcon(resId: Int) {
        menuItem?.icon = ContextCompat.getDrawable(this@BrowserActivity, resId)
    }
}
