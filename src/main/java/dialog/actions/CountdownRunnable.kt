/*
 * Runs one countdown tick per second. Each tick lowers the shared counter and shows it in the
 * label. At zero it dismisses the dialog if it is showing and calls the finish callback. Otherwise
 * it reposts itself through the handler and runnable kept in shared refs.
 */
package dialog.actions

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.widget.TextView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.ui.settings.SettingsCallback
import kotlin.jvm.internal.Ref

internal class CountdownRunnable(
    private val counter: Ref.IntRef,
    private val label: TextView,
    private val context: Context,
    private val dialog: Dialog,
    private val onFinish: SettingsCallback,
    private val handlerHolder: Ref.ObjectRef<Handler?>,
    private val runnableHolder: Ref.ObjectRef<Runnable?>,
) : Runnable {
    override fun run() {
        // The counter drops before it is shown, so a start of 3 shows 2, then 1, then 0. A start
        // of 0 or less never hits zero here and keeps reposting.
        counter.element -= 1
        label.text = String.format(context.getString(R.string.adding_counter), counter.element)
        if (counter.element == 0) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            onFinish()
        } else {
            // Both holders are read again on every tick, so setting either ref to null elsewhere
            // stops the loop.
            val currentHandler = handlerHolder.element
            if (currentHandler != null) {
                val r = runnableHolder.element
                if (r != null) {
                    currentHandler.postDelayed(r, 1000)
                }
            }
        }
    }
}
