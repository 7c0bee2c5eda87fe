// Stand-in for Material Files' FileLiveData (another app's code, served by no registry): a path,
// its current load state and a publish call, as common/TaskRunnable uses them.
package fileload

import state.LoadState
import state.Loaded

open class FileItemSource(val path: String) {
    private var state: LoadState<*> = Loaded<Any?>(null)

    fun currentState(): Any = state

    open fun publish(state: LoadState<*>) {
        this.state = state
    }
}
