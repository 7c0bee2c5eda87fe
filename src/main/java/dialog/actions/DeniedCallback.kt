/*
 * A permission-denied action that shows an optional toast.
 */
package dialog.actions

import android.content.Context
import app.media.util.showToast

/** A denied permission: shows [messageId] when there is a context and a message, else nothing. */
class DeniedCallback(private val context: Context?, private val messageId: Int) : () -> Unit {
    override fun invoke() {
        // A messageId of 0 means there is no message.
        if (context != null && messageId != 0) {
            context.showToast(messageId)
        }
    }
}
