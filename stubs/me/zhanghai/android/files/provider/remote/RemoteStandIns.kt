// Stand-ins for Material Files' remote file service (another app's code, served by no registry):
// RemoteFileSystemException, IRemoteFileService (obfuscated c_2, getRemotePosixFileStoreInterface
// as j) and toParcelable (m_2.b, which wraps the value), as app/util2/ResultSupplier.kt calls them.
package me.zhanghai.android.files.provider.remote

import android.os.RemoteException
import me.zhanghai.android.files.provider.common.T_2

class RemoteFileSystemException(cause: RemoteException) : Exception(cause)

interface c_2 {
    fun j(fileStore: ParcelableObject): IRemotePosixFileStore
}

object m_2 {
    @JvmStatic
    fun b(fileStore: T_2): ParcelableObject = ParcelableObject(fileStore)
}
