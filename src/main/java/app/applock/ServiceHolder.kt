package app.applock

import com.jalleria.videophoto.ui.applock.RestarterService

/** Holds the running app-lock service, if any. */
class ServiceHolder(val service: RestarterService?)
