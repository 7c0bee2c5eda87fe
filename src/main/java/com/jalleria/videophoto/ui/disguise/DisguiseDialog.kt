/*
 * Offers the launcher disguises in a one-row grid dialog and switches the launcher to the chosen
 * one. Each disguise is a component class name paired with its icon. show() marks the one matching
 * the saved disguiseName. apply() enables that component, disables the others and writes the name
 * back into the JSON app settings, which show() reads the next time it opens.
 */
package com.jalleria.videophoto.ui.disguise

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.util.setThrottledClickListener
import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.DisguiseModel
import com.jalleria.videophoto.ui.settings.DisguiseSelectCallback
import dialog.actions.DialogFactory
import dialog.actions.DisguiseSelectHandler
import helpers.PreferenceStore

/** The launcher disguises: the app's own entry and the aliases the manifest declares. */
object DisguiseDialog {
    /**
     * These names go straight into ComponentName in apply(), so they must match launcher
     * components of this package. The first name is taken from DisguiseZero's class rather than
     * written out.
     */
    private val disguises = listOf(
        DisguiseZero::class.java.name to R.drawable.ic_disguise_vault,
        "com.jalleria.videophoto.ui.disguise.DisguiseCalculator" to R.drawable.ic_disguise_calculator,
        "com.jalleria.videophoto.ui.disguise.DisguiseNotes" to R.drawable.ic_disguise_notes,
    )

    /** Lists the disguises with the saved one selected; OK passes the selected one to [onSelect]. */
    fun show(context: Context, onSelect: DisguiseSelectCallback) {
        val current = MyApplication.instance.appSettingsModel.disguiseName
        val models = disguises.map { (name, icon) ->
            DisguiseModel().apply {
                this.name = name
                this.icon = icon
                // When no name is saved, or the saved name is not in the list, no model starts
                // selected.
                isSelected = name == current
            }
        }
        val dialog = DialogFactory.createDialog(context, R.layout.dialog_disguise, true)
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_list)
        // The span count equals the number of disguises, so all of them sit side by side in one
        // row.
        list.layoutManager = GridLayoutManager(context, models.size)
        list.adapter = DisguiseAdapter(context, models)
        dialog.findViewById<android.view.View>(R.id.txt_dialog_ok)
            .setThrottledClickListener(DisguiseSelectHandler(dialog, models, onSelect))
        dialog.show()
    }

    /** Shows only the chosen launcher entry and saves its name as disguiseName. */
    fun apply(context: Context, model: DisguiseModel) {
        val pm = context.packageManager
        // model.name is expected to be one of the listed names: exactly that entry is enabled and
        // every other one disabled. DONT_KILL_APP keeps the running process alive through the
        // change.
        disguises.forEach { (name, _) ->
            val state = if (name == model.name) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            pm.setComponentEnabledSetting(ComponentName(context, name), state, PackageManager.DONT_KILL_APP)
        }
        val settings = MyApplication.instance.appSettingsModel
        settings.disguiseName = model.name
        // This is the same key and JSON form that MainActivity uses for the layout setting, so
        // each write stores the whole settings object.
        PreferenceStore.save("app_settings_model", settings.toJson(), MyApplication.instance.preferences)
    }
}
