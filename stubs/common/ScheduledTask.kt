// Stand-in for the unidentified library task that common/RunnableDispatcher runs (kind 0).
package common

interface ScheduledTask {
    fun execute()
}
