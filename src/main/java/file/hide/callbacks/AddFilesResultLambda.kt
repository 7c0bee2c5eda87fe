/*
 * Success callback for a hide run. A non-empty result raises the stored count of adding runs,
 * saves the settings as JSON and passes the hidden files to the view. An empty result is treated
 * as a failure of the original list.
 */
package file.hide.callbacks

import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.FileModel
import kotlin.jvm.internal.Lambda
import helpers.PreferenceStore

class AddFilesResultLambda(
  val presenter: VaultPresenter,
  val view: VaultView,
  val files: ArrayList<FileModel>
) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    val list = p1 as List<*>

    if (list.isNotEmpty()) {
      val appSettings = MyApplication.instance.appSettingsModel
      appSettings.countAddingFile = appSettings.countAddingFile + 1

      if (presenter.currentActivity != null) {
        val pref = MyApplication.instance.preferences
        PreferenceStore.save("app_settings_model", appSettings.toJson(), pref)
      }

      @Suppress("UNCHECKED_CAST")
      view.onFilesHidden(list as List<FileModel>)
    } else {
      H5.g_2.a().b(Throwable("Couldn't hide file. List is empty!"))
      view.onHideFailed(files)
    }

    // This runs on both branches, so every result ends with the content-change notice.
    presenter.onHideFinished()
    return Unit
  }
}
