/*
 * Lazy factory returning Any: kind 0 gives LayoutInflater.from for the owning FolderAdapter's
 * activity, and any other kind gives a DBInteractor over a FileListScreen's dataSource; the cast
 * throws if the owner does not match the kind.
 */
package folder.ui

import android.view.LayoutInflater
import com.jalleria.videophoto.data.interactor.DBInteractor
import filelist.FileListScreen

internal class ServiceFactory(private val kind: Int, private val owner: Any) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> LayoutInflater.from((owner as FolderAdapter).activity)
            else -> DBInteractor((owner as FileListScreen).dataSource)
        }
    }
}
