package app.applock

import com.jalleria.videophoto.data.model.InstalledAppModel

/** Locks or unlocks the app of a clicked row. */
typealias AppToggleAction = (InstalledAppModel) -> Unit
