package com.jalleria.videophoto.ui.settings

import com.jalleria.videophoto.data.model.DisguiseModel

// Gets the disguise chosen in the disguise dialog, or null when none is selected.
typealias DisguiseSelectCallback = (DisguiseModel?) -> Unit
