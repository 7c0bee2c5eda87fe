/*
 * A function object that, when invoked, removes all of the activity's bookmarks through
 * BookmarksActivity.removeBookmarks.
 */
package bookmarklist

import com.jalleria.videophoto.ui.browser.bookmarks.BookmarksActivity

/** Confirm action of "clear bookmarks": removes every bookmark (a copy of the list is handed over). */
class ClearBookmarksAction(private val activity: BookmarksActivity) : () -> Unit {
    override fun invoke() {
        BookmarksActivity.removeBookmarks(activity, ArrayList(activity.bookmarks))
    }
}
