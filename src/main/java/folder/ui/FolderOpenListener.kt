/*
 * Click listener that opens the bound folder through the adapter's onFolderClick callback.
 */
package folder.ui

import android.view.View
import com.jalleria.videophoto.data.model.FileModel

internal class FolderOpenListener(val owner: FolderAdapter, val model: FileModel) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.onFolderClick(model)
    }
}
