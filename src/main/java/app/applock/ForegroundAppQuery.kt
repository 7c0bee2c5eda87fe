/*
 * Scans recent usage events for the most recently foregrounded app and writes its package name
 * into a shared reference, which the caller reads after the coroutine finishes. The window reaches
 * back the configured number of seconds from now.
 */
package app.applock

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.ui.applock.RestarterService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ForegroundAppQuery(
    val service: RestarterService,
    val manager: UsageStatsManager,
    val foregroundRef: Ref.ObjectRef<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentTimeMillis = System.currentTimeMillis()
        // The setting is in seconds; for example, 5 gives a window from now minus 5000 ms up to
        // now.
        val beginTime = currentTimeMillis - MyApplication.getInstance().appSettingsModel.durationToQueryForegroundApp * 1000
        val events = manager.queryEvents(beginTime, currentTimeMillis)
        val event = UsageEvents.Event()
        // With no matching event, the reference keeps whatever value it already held.
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            // Type 1 marks an app moving to the foreground; the last one wins.
            if (event.eventType == 1) {
                val packageName = event.packageName
                foregroundRef.element = packageName
            }
        }
    }
}
