/*
 * Click listener that passes a row click to the adapter's onFolderClick callback with the bound
 * folder.
 */
package folder.ui

import android.view.View
import com.jalleria.videophoto.data.model.FileModel

internal class FolderClickListener(
    private val owner: FolderAdapter,
    private val model: FileModel,
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.onFolderClick(model)
    }
}
