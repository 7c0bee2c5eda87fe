package com.jalleria.videophoto.ui.settings

// Run when the settings countdown dialog reaches zero.
typealias SettingsCallback = () -> Unit
