/*
 * Drives the browser screens under Robolectric, always entering from the main screen's browser
 * button. Robolectric's WebView loads nothing, so visits are simulated through its WebViewClient
 * callbacks. Results are read from three places: the shadow WebView's last loaded URL, the JSON
 * the app keeps in its preferences under the web_address_quick_access, web_address_history and
 * web_address_bookmarks keys, and the in-memory lists of the browser, history and bookmark
 * screens. Lists are laid out by hand before rows are tapped, and taps that post work are followed
 * by running the main looper.
 */
package com.jalleria.videophoto.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.click
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.forgetDatabase
import com.jalleria.videophoto.startHost
import com.jalleria.videophoto.type
import com.jalleria.videophoto.waitFor
import com.jalleria.videophoto.ui.browser.BrowserActivity
import com.jalleria.videophoto.ui.browser.bookmarks.BookmarksActivity
import com.jalleria.videophoto.ui.browser.history.HistoryActivity
import com.jalleria.videophoto.ui.main.MainActivity
import config.AppConstants
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * The screens need the storage volume and the start-up provider before the first activity is
     * built.
     */
    @Before
    fun setUp() = startHost()

    @After
    fun tearDown() = forgetDatabase()

    /**
     * The same preferences the app writes, so a test can both read saved lists and seed them
     * before a screen opens.
     */
    private val prefs get() = MyApplication.getInstance().preferences

    private fun openBrowser(): BrowserActivity {
        // The browser is reached through the main screen's button so the test uses the intent the
        // app really builds. The browser is then created from that same intent.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btnBrowser)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
    }

    private fun BrowserActivity.go(text: String): String? {
        type(R.id.txtAddress, text)
        // Simulates the keyboard's search key on the address bar.
        txtAddress.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // If nothing new was loaded, this still reports the previous page, which is how the
        // blank-input case is detected.
        return shadowOf(webView).lastLoadedUrl
    }

    /** What the WebView reports for a visited page (Robolectric's WebView loads nothing itself). */
    private fun BrowserActivity.visit(url: String) {
        val client = shadowOf(webView).webViewClient
        // Start and then finish, in the order a WebView reports them. The browser records its
        // history from these calls.
        client.onPageStarted(webView, url, null)
        client.onPageFinished(webView, url)
    }

    private fun RecyclerView.row(position: Int): View {
        // Lays the list out at a fixed 1080x1920 so holders exist for the positions that fit. For
        // a position without a holder the lookup is null and the !! throws.
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Runs every main-looper task that is due now, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun addressesLoadAndTextIsSearchedFor() {
        val browser = openBrowser()
        // A full address is loaded exactly as typed.
        assertEquals("https://example.com/a", browser.go("https://example.com/a"))
        // Other text is trimmed and sent to a Google search with its spaces encoded as %20.
        assertEquals("https://www.google.com/search?q=cats%20and%20dogs", browser.go("  cats and dogs "))
        // blank input loads nothing
        assertEquals("https://www.google.com/search?q=cats%20and%20dogs", browser.go("   "))
        browser.type(R.id.txtAddress, "")
        listOf(R.id.btnWww, R.id.btnDot, R.id.btnCom, R.id.btnSlash).forEach { browser.click(it) }
        assertEquals("www...com/", browser.txtAddress.text.toString())
    }

    @Test
    fun quickAccessTileIsAddedAndRemoved() {
        val browser = openBrowser()
        val grid = browser.findViewById<RecyclerView>(R.id.rvQuickAccess)
        // The add tile is the last entry of the quick access list.
        val addTile = browser.quickAccessList.size - 1
        grid.row(addTile).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming with an empty address leaves the dialog open and the list at 8.
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(8, browser.quickAccessList.size)
        // Advances the main clock by 400 ms, running tasks delayed by up to that long, before the
        // address is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        dialog.findViewById<TextView>(R.id.edtAddress).text = "https://news.example.org"
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        idle()
        assertTrue(prefs.getString("web_address_quick_access", "")!!.contains("news.example.org"))
        // The new address is saved and the list grows from 8 to 9. The new tile takes the add
        // tile's old index, 7, and the add tile moves to 8.
        assertEquals(9, browser.quickAccessList.size)

        val tile = grid.row(addTile)
        // the new tile's holder, recycled for the add tile, shows the add icon and no letter
        val holder = grid.getChildViewHolder(tile)
        // At the old add-tile index the tile now shows a letter, because it is the new address.
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.letter).visibility)
        // Binding the same holder to the add-tile position must show the icon and hide the letter,
        // so a recycled holder never keeps a stale letter.
        grid.adapter!!.onBindViewHolder(holder, addTile + 1)
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.icon).visibility)
        assertEquals(View.INVISIBLE, tile.findViewById<View>(R.id.letter).visibility)
        // Binding back to the address restores the row before it is long-pressed.
        grid.adapter!!.onBindViewHolder(holder, addTile)
        // A long press puts the tiles into selection mode.
        tile.performLongClick()
        // In that mode, tapping the row's check image removes the tile, so both the saved JSON and
        // the list return to 8 entries while the default Google tile stays.
        grid.row(addTile).findViewById<View>(R.id.check_image).performClick()
        idle()
        val saved = prefs.getString("web_address_quick_access", "")!!
        assertFalse(saved.contains("news.example.org"))
        assertTrue(saved.contains("www.google.com"))
        assertEquals(8, browser.quickAccessList.size)
    }

    @Test
    fun bookmarkMenuTogglesTheCurrentPage() {
        val browser = openBrowser()
        browser.visit("https://example.com/page")
        // Finishing a page is enough to put its address in the saved history.
        assertTrue(prefs.getString("web_address_history", "")!!.contains("https://example.com/page"))
        // The first tap bookmarks the current page, and the second tap, below, removes it again.
        shadowOf(browser).clickMenuItem(R.id.menu_bookmark)
        assertTrue(prefs.getString("web_address_bookmarks", "")!!.contains("https://example.com/page"))
        assertTrue(browser.isBookmarked("https://example.com/page"))
        shadowOf(browser).clickMenuItem(R.id.menu_bookmark)
        assertFalse(browser.isBookmarked("https://example.com/page"))
    }

    /** Opens the list screen the menu item starts, taps the row [position] gives and hands the result back. */
    private fun pick(browser: BrowserActivity, menuId: Int, listId: Int, position: (Activity) -> Int) {
        shadowOf(browser).clickMenuItem(menuId)
        // Reading the intent also takes it off the shadow's queue of started activities.
        val intent = shadowOf(browser).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        list.findViewById<RecyclerView>(listId).row(position(list)).performClick()
        idle()
        // The list screen finishes itself as soon as a row is tapped.
        assertTrue(list.isFinishing)
        // Delivers the list's result code and intent back to the browser, as the system would on
        // return.
        shadowOf(browser).receiveResult(intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
    }

    @Test
    fun pickingFromHistoryAndBookmarksLoadsTheAddress() {
        val browser = openBrowser()
        browser.visit("https://example.com/old")
        // Only the first page is bookmarked, so the bookmark list has one row.
        shadowOf(browser).clickMenuItem(R.id.menu_bookmark)
        browser.visit("https://example.com/new")
        // history rows: the date header, then both pages, in an order that depends on the clock's seconds
        pick(browser, R.id.menu_history, R.id.rvHistories) { list ->
            (list as HistoryActivity).histories.indexOfFirst { it.address == "https://example.com/new" }
        }
        // Picking a history row loads that row's address in the browser.
        assertEquals("https://example.com/new", shadowOf(browser.webView).lastLoadedUrl)
        // Row 0 is the single bookmark.
        pick(browser, R.id.menu_bookmark_list, R.id.rvBookmarks) { 0 }
        assertEquals("https://example.com/old", shadowOf(browser.webView).lastLoadedUrl)
    }

    @Test
    fun historyEntriesAreDeletedAndClearedAndTheBrowserIsTold() {
        val browser = openBrowser()
        browser.visit("https://example.com/one")
        browser.visit("https://example.com/two")
        // Built without an intent, the history screen reads its rows from the saved preferences.
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.rvHistories)
        rows.row(history.histories.indexOfFirst { it.address == "https://example.com/one" })
            .findViewById<View>(R.id.menuView).performClick()
        idle()
        val saved = prefs.getString("web_address_history", "")!!
        assertFalse(saved.contains("/one"))
        assertTrue(saved.contains("/two"))
        // The browser's own list changes after the tap rather than within it, so the test polls
        // until it holds one page.
        waitFor { browser.history.size == 1 }

        // Clearing asks for confirmation, and only the dialog's OK button empties the list.
        shadowOf(history).clickMenuItem(R.id.menuClear)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_dialog_ok).performClick()
        idle()
        // The cleared history is saved as an empty JSON array, the list has no rows, and the
        // no-data image shows.
        assertEquals("[]", prefs.getString("web_address_history", ""))
        assertEquals(0, rows.adapter!!.itemCount)
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.imvNoData).visibility)
        waitFor { browser.history.isEmpty() }
    }

    @Test
    fun bookmarksAreDeletedAndCleared() {
        val browser = openBrowser()
        listOf("https://a.example", "https://b.example", "https://c.example").forEach {
            browser.visit(it)
            shadowOf(browser).clickMenuItem(R.id.menu_bookmark)
        }
        val screen = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get()
        // Row 0 is the first bookmark added, a.example.
        screen.findViewById<RecyclerView>(R.id.rvBookmarks).row(0).findViewById<View>(R.id.menuView).performClick()
        idle()
        assertFalse(prefs.getString("web_address_bookmarks", "")!!.contains("a.example"))
        // One of the three bookmarks is gone, which leaves 2 on the screen.
        assertEquals(2, screen.bookmarks.size)

        shadowOf(screen).clickMenuItem(R.id.menuClear)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_dialog_ok).performClick()
        idle()
        assertEquals("[]", prefs.getString("web_address_bookmarks", ""))
        assertEquals(0, screen.bookmarkAdapter.itemCount)
    }

    @Test
    fun bookmarksDeletedInTheListStayDeleted() {
        val browser = openBrowser()
        listOf("https://a.example", "https://b.example").forEach {
            browser.visit(it)
            shadowOf(browser).clickMenuItem(R.id.menu_bookmark)
        }
        val rows = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.rvBookmarks)
        // After the first delete the second bookmark moves up to row 0, so tapping row 0 twice
        // removes both.
        repeat(2) { rows.row(0).findViewById<View>(R.id.menuView).performClick() }
        waitFor { browser.bookmarks.isEmpty() }
        // The page on screen, b.example, is bookmarked again, while a.example stays deleted in the
        // browser's copy too.
        shadowOf(browser).clickMenuItem(R.id.menu_bookmark)
        assertTrue(browser.isBookmarked("https://b.example"))
        assertFalse(browser.isBookmarked("https://a.example"))
    }

    @Test
    fun pageRevisitedTodayIsListedUnderToday() {
        // The time two days ago in whole seconds, since 2 × 86400 seconds is two days, which is
        // the unit the saved history uses.
        val old = (System.currentTimeMillis() / 1000 - 2 * 86400).toInt()
        val stored = """[{"address":"https://a.example","time":$old},{"address":"https://b.example","time":$old}]"""
        // commit writes synchronously, so the browser reads both old entries when it opens.
        prefs.edit().putString("web_address_history", stored).commit()
        val browser = openBrowser()
        // Revisiting a.example today moves it out of the old date and under today.
        browser.visit("https://a.example")
        browser.visit("https://news.example")
        shadowOf(browser).clickMenuItem(R.id.menu_history)
        val intent = shadowOf(browser).nextStartedActivityForResult.intent
        // Rows are today's header, a.example and news.example, then the old date's header and
        // b.example.
        val rows = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get().histories
        // today's header with both of today's pages, then the older date's header and page
        assertEquals(listOf(true, false, false, true, false), rows.map { it.isHeader })
        assertEquals("https://b.example", rows.last().address)
    }

    /** A finger on the grid over tile [position], lifted after [holdMillis]. */
    private fun RecyclerView.press(position: Int, holdMillis: Long) {
        val tile = row(position)
        val x = tile.left + tile.width / 2f
        val y = tile.top + tile.height / 2f
        // Presses down at the tile's centre, in grid coordinates.
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // Advances the clock by the hold time, which is long enough for a long press to fire when
        // the hold is long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis))
        // Lifts with an event time equal to the hold, so the gesture lasts that long.
        dispatchTouchEvent(MotionEvent.obtain(0, holdMillis, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun quickAccessTilesAreTappedAndHeld() {
        val browser = openBrowser()
        val grid = browser.findViewById<RecyclerView>(R.id.rvQuickAccess)
        // A press with no hold is a tap, and it loads the first quick-access address.
        grid.press(0, 0)
        assertEquals(AppConstants.QUICK_ACCESS_URL_1, shadowOf(browser.webView).lastLoadedUrl)
        // Holding tile 1 for 1000 ms enters selection mode. Row 0's check image showing proves the
        // mode covers every tile, not just the one held.
        grid.press(1, 1000)
        assertEquals(View.VISIBLE, grid.row(0).findViewById<View>(R.id.check_image).visibility)
    }

    @Test
    fun addressBarTakesAnAddressAfterHome() {
        val browser = openBrowser()
        // Home on the start page leaves the address bar showing.
        browser.click(R.id.imgHome)
        assertTrue(browser.txtAddress.isShown)
        assertEquals("https://example.com/b", browser.go("https://example.com/b"))
        // The shadow WebView now reports a loaded page for Home to hide.
        shadowOf(browser.webView).pushEntryToHistory("https://example.com/b")
        // Home over a loaded page shows the home page
        browser.click(R.id.imgHome)
        // Home over a loaded page brings the home page back and hides the web view's scroll
        // container.
        assertEquals(View.VISIBLE, browser.cstHomePage.visibility)
        assertEquals(View.GONE, browser.scvWeb.visibility)
        // Go loads what was typed and stays on the screen
        browser.type(R.id.txtAddress, "https://example.com/c")
        // The Go button loads what was typed without finishing the screen.
        browser.click(R.id.imgGo)
        assertEquals("https://example.com/c", shadowOf(browser.webView).lastLoadedUrl)
        assertFalse(browser.isFinishing)
    }

    @Test
    fun aRecreatedScreenKeepsItsPages() {
        // Built without an intent, so the browser opens directly, not through the main screen.
        val controller = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        listOf("https://example.com/a", "https://example.com/b").forEach {
            controller.get().go(it)
            // Each page is both loaded and pushed onto the shadow history, so the back-forward
            // list has two entries.
            shadowOf(controller.get().webView).pushEntryToHistory(it)
        }
        // recreate destroys the activity and builds a new one from its saved state.
        val pages = controller.recreate().get().webView.copyBackForwardList()
        assertEquals("https://example.com/b", pages.currentItem?.url)
        // Both pages came back, with b current at index 1.
        assertEquals(1, pages.currentIndex)
    }
}
