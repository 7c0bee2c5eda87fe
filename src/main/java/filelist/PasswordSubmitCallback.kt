package filelist

import android.app.Dialog

// Gets the password dialog, still open, and the trimmed non-blank password typed in it.
typealias PasswordSubmitCallback = (Dialog, String) -> Unit
