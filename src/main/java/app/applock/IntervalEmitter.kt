/*
 * Emits an increasing tick count (0, 1, 2 and so on), waiting periodMillis after each emit, until
 * the collecting coroutine is cancelled.
 */
package app.applock

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class IntervalEmitter(
    val periodMillis: Long,
) : suspend (FlowCollector<Long>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Long>) {
        delay(0L)
        var tick = 0x0L
        while (true) {
            collector.emit(tick)
            tick++
            delay(periodMillis)
        }
    }
}
