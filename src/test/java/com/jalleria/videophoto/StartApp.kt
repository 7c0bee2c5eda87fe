/*
 * Starts the app the way the launcher would. It asks the package manager for this package's
 * launcher activity, builds that activity through its full start-up, and then follows every screen
 * each one starts right away. It prints the last screen's visible view tree as indented text and
 * renders its decor view into a PNG under target.
 */
package com.jalleria.videophoto

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's start command. Starts the manifest's launcher entry as Android would,
 * prints the screen as text and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        startHost()
        val context = RuntimeEnvironment.getApplication()
        // setPackage limits the query to this app's own manifest.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(launch, 0).firstOrNull()?.activityInfo
        // With no launcher entry, the run prints a notice and returns, so it still passes.
        if (info == null) {
            println("No launcher activity in the manifest yet.")
            return
        }
        launch.setClassName(context, info.name)
        // For an activity alias, targetActivity names the real class to build, while the intent
        // keeps the alias name.
        val target = info.targetActivity ?: info.name
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, launch).setup()
        var activity: Activity = controller.get()
        // The launcher may hand over to another screen at once: follow it.
        while (true) {
            // Each read takes the started intent off the shadow's queue. The loop stops at the
            // first screen that started nothing.
            val next = Shadows.shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        println("Screen: " + activity.javaClass.name)
        val root = activity.window.decorView
        dump(root, 0)
        // Both dimensions are raised to at least 1 because createBitmap rejects a zero width or
        // height, as for a decor view that was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
    }

    private fun dump(view: View, depth: Int) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        // An id that is not a resource, such as one generated at run time, makes the lookup throw,
        // and then no name is printed.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // A line reads, for example, two spaces, then TextView #title [0,0,1080,120] "Hello", with
        // the text left out when it is empty.
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
            " [${view.left},${view.top},${view.right},${view.bottom}]" + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
