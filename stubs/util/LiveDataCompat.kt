// Stand-in for Material Files' util.valueCompat (another app's code, served by no registry): the
// LiveData value read without the nullable platform type.
package util

import androidx.lifecycle.LiveData

@Suppress("UNCHECKED_CAST")
val <T> LiveData<T>.valueCompat: T
    get() = value as T
