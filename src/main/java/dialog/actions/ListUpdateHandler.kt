/*
 * Mode-switched callable. Mode 0 is a click that dismisses a showing dialog, then runs an optional
 * nested callback. Other modes receive a new file list. They raise the global adding counter and
 * save settings when the selection has a context. They then post a change_content event, pass the
 * list to the adapter and finish the selection update.
 */
package dialog.actions

import android.app.Dialog
import android.view.View
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.mapper.isImage
import com.jalleria.videophoto.data.mapper.isVideo
import com.jalleria.videophoto.data.model.EventAppSettingsModel
import com.jalleria.videophoto.data.model.FileModel
import helpers.PreferenceStore
import ui.files.FileListAdapter
import ui.files.FileSelectionState

internal class ListUpdateHandler(
    private val mode: Int,
    private val target: Any,
    private val callback: Any?,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                arg as View
                val dialog = target as Dialog
                if (dialog.isShowing) {
                    dialog.dismiss()
                    val nested = callback as (() -> Unit)?
                    nested?.invoke()
                }
            }

            else -> {
                val list = arg as List<FileModel>
                val selection = target as FileSelectionState
                val config = MyApplication.instance.appSettingsModel
                // The count is raised in memory before saving, so the saved JSON already holds the
                // new value.
                config.countAddingFile += 1
                val addedContext = selection.context
                if (addedContext != null) {
                    val preferences = MyApplication.instance.preferences
                    PreferenceStore.save("app_settings_model", config.toJson(), preferences)
                }
                var mediaKind: String? = null
                // The file type is set only on the first add. Example: the count goes from 0 to 1
                // and the list starts with an image, so the event carries "image". On later adds,
                // or with an empty list, the type stays null.
                if (list.isNotEmpty() && MyApplication.instance.appSettingsModel.countAddingFile == 1) {
                    val first = list[0]
                    if (first.isImage()) {
                        mediaKind = "image"
                    } else if (first.isVideo()) {
                        mediaKind = "video"
                    }
                }
                val hintEvent = EventAppSettingsModel()
                hintEvent.event = "change_content"
                hintEvent.fileType = mediaKind
                EventBusHelper.post(hintEvent)
                val adapter = callback as FileListAdapter
                adapter.submitFiles(list)
                selection.finishUpdate()
            }
        }
    }
}
