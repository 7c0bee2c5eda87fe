/*
 * Supplies a value on demand, depending on kind. Kind 0 gives the showcase padding dimension in
 * whole pixels, or 0 without a context. Any other kind builds a new DBInteractor over the
 * handler's database on every call.
 */
package dialog.actions

import android.content.Context
import com.jalleria.videophoto.R
import com.jalleria.videophoto.data.interactor.DBInteractor
import filelist.FileListHandler

class LazyProvider(val source: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (source as Context?)?.getResources()?.getDimension(
            intArrayOf(R.dimen.showcase_padding)[0]
        )?.toInt() ?: 0
        else -> DBInteractor((source as FileListHandler).database)
    }
}
