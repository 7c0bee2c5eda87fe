/*
 * Extension and helper functions for views: visibility toggles, soft-keyboard control through
 * window insets, fades and YoYo animations, aspect-ratio sizing, throttled clicks and themed popup
 * menus.
 */
package app.media.util

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.MenuRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import dialog.actions.ThrottledClickListener

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun animate(view: View?, anim: Techniques, time: Long): YoYo.YoYoString {
    // Plays the technique at once for time milliseconds and returns YoYo's handle for the running
    // animation.
    return YoYo.with(anim)
        .duration(time)
        .delay(0)
        .playOn(view)
}

fun showIme(text: EditText) {
    // The safe call skips the request when no insets controller is returned for the view.
    ViewCompat.getWindowInsetsController(text)?.show(WindowInsetsCompat.Type.ime())
}

/**
 * Needs existing layoutParams. Height is the width times heightRatio, truncated: 300 and 1.5 give
 * 450, and 101 and 0.5 give 50.
 */
fun View.setAspectRatioSize(targetWidth: Int, heightRatio: Float) {
    layoutParams.width = targetWidth
    layoutParams.height = (targetWidth * heightRatio).toInt()
}

fun View.hideView() {
    // GONE takes the view out of layout, unlike makeInvisible, which keeps its space.
    visibility = View.GONE
}

fun View.hideIme() {
    ViewCompat.getWindowInsetsController(this)?.hide(WindowInsetsCompat.Type.ime())
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.fadeTo(alpha: Float) {
    val animation = ViewCompat.animate(this).alpha(alpha)
    // withLayer draws through a hardware layer only while the fade runs.
    animation.withLayer()
    animation.setDuration(200)
    animation.start()
}

fun View.showView() {
    visibility = View.VISIBLE
}

// Ignores repeated clicks within 300 ms.
fun View.setThrottledClickListener(clickListener: (View) -> Unit) {
    // Wraps the lambda in ViewActionLambda and then in a 300 ms ThrottledClickListener, replacing
    // any earlier click listener on the view.
    setOnClickListener(
        ThrottledClickListener(
            300L,
            ViewActionLambda(clickListener)
        )
    )
}

// The same, written with the view last.
fun setThrottledClickListener(clickListener: (View) -> Unit, view: View) = view.setThrottledClickListener(clickListener)

fun View.showPopupMenu(@MenuRes menuRes: Int, onItemClick: (MenuItem) -> Unit) {
    // The theme wrapper gives the popup AppPopupMenuTheme styling instead of the view's own theme.
    val contextThemeWrapper = ContextThemeWrapper(context, com.jalleria.videophoto.R.style.AppPopupMenuTheme)
    val popUp = PopupMenu(contextThemeWrapper, this)
    popUp.menuInflater.inflate(menuRes, popUp.menu)
    // MenuItemClickAdapter returns true, so every selection counts as handled.
    popUp.setOnMenuItemClickListener(
        MenuItemClickAdapter(onItemClick)
    )
    popUp.show()
}
