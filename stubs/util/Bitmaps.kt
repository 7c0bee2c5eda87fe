// Stand-in for Coil's internal Bitmap.Config.isHardware (coil.util), as app/util2/ResultSupplier.kt calls it.
package util

import android.graphics.Bitmap
import android.os.Build

object Bitmaps {
    fun needsArgb8888(config: Bitmap.Config): Boolean =
        Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE
}
