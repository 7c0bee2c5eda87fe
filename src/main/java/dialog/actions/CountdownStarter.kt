/*
 * Click handler that starts the countdown once. It switches the dialog text to a confirmation
 * message and shows the current counter. It creates a main-looper Handler and a CountdownRunnable
 * in the shared refs if they are empty, then schedules the first tick one second later.
 * CountdownRunnable reads the same refs to reschedule itself.
 */
package dialog.actions

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jalleria.videophoto.R
import com.jalleria.videophoto.ui.settings.SettingsCallback
import kotlin.jvm.internal.Ref

internal class CountdownStarter(
    private val started: Ref.BooleanRef,
    private val textView: TextView,
    private val context: Context,
    private val countLabel: TextView,
    private val counter: Ref.IntRef,
    private val handlerHolder: Ref.ObjectRef<Handler?>,
    private val runnableHolder: Ref.ObjectRef<Runnable?>,
    private val dialog: Dialog,
    private val onFinish: SettingsCallback,
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Once the started flag is set, later clicks do nothing until code elsewhere clears the
        // flag.
        if (!started.element) {
            textView.text = context.getString(R.string.are_you_sure_disable_adding)
            countLabel.text = String.format(context.getString(R.string.adding_counter), counter.element)
            if (handlerHolder.element == null) {
                handlerHolder.element = Handler(Looper.getMainLooper())
            }
            if (runnableHolder.element == null) {
                // The runnable is given the holders it is stored in, so each tick can find itself
                // to post again.
                runnableHolder.element = CountdownRunnable(
                    counter,
                    countLabel,
                    context,
                    dialog,
                    onFinish,
                    handlerHolder,
                    runnableHolder
                )
            }
            // Removing before posting leaves at most one queued tick from this runnable, even if
            // one was already pending.
            runnableHolder.element?.let { handlerHolder.element?.removeCallbacks(it) }
            runnableHolder.element?.let { handlerHolder.element?.postDelayed(it, 1000) }
            started.element = true
        }
    }
}
