// Stand-in for Material Files' Stateful (another app's code, served by no registry): a load
// state holding a value, Loaded on success and LoadFailed with the error, as common/TaskRunnable uses them.
package state

sealed class LoadState<T>(private val value: T?) {
    fun value(): T? = value
}

class Loaded<T>(value: T) : LoadState<T>(value)

class LoadFailed<T>(value: T?, val exception: Exception) : LoadState<T>(value)
