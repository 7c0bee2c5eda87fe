// Stand-in for an unidentified presenter type that app/browser/ui/IconSizeSupplier.kt (mode 1)
// reads the context of.
package presenter

import android.content.Context

open class DbPresenter(val context: Context)
