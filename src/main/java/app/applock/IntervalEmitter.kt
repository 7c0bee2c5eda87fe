package app.applock

class IntervalEmitter(
    val periodMillis: Long,
) : suspend (Va.e_2<Long>) -> Unit {

    override suspend fun invoke(collector: Va.e_2<Long>) {
        Sa.N_2.a(0L)
        var tick = 0x0L
        // Emits 0, 1, 2, … and never completes on its own. It stops only when the collector is
        // cancelled.
        while (true) {
            collector.emit(tick)
            tick++
            Sa.N_2.a(periodMillis)
        }
    }
}
