// Stand-in for a Google Play services measurement internal (no registry serves it): the logger
// chain zzay().zzj().zza(message) that app/bridge/RangeValidator calls. It logs nothing.
package com.google.android.gms.measurement.internal

open class zzfy {
    open fun zzay(): Logger = Logger()

    open class Logger {
        open fun zzj(): Channel = Channel()
    }

    open class Channel {
        open fun zza(message: String?) {
        }
    }
}
