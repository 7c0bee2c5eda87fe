// Stand-in for Material Files' FileListFragment (another app's code), with only the members
// app/history/ui/ItemClickListener.kt calls: q0() = viewModel, q = the debounced search runnable.
package me.zhanghai.android.files.filelist

import androidx.lifecycle.MutableLiveData

open class FileListFragment {
    private val viewModel = FileListViewModel()
    val q = DebouncedRunnable()

    fun q0(): FileListViewModel = viewModel

    class FileListViewModel {
        /** Whether the search view is expanded. */
        val f = SettableLiveData<Boolean>()
        /** The search query. */
        val g = SettableLiveData<Any?>()
    }

    class SettableLiveData<T> : MutableLiveData<T>() {
        fun F(newValue: T) {
            value = newValue
        }
    }

    class DebouncedRunnable {
        fun a() {}
    }
}
