// Stand-in for the ads/billing SDK's delete-account screen; common/RunnableDispatcher only
// finishes it.
package com.zipoapps.premiumhelper.ui.settings.delete_account

import android.app.Activity

open class PhDeleteAccountActivity : Activity()
