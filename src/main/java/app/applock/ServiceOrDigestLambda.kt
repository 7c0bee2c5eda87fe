/*
 * Does one of two jobs chosen by kind. Kind 0 marks the RestarterService as no longer busy and
 * returns Unit. Any other kind returns an MD5 MessageDigest, or, if MD5 is unavailable, passes an
 * IllegalStateException to the target's a.a and returns null.
 */
package app.applock

import X8.a_2
import com.jalleria.videophoto.ui.applock.RestarterService
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ServiceOrDigestLambda(
    val target: Any,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        if (kind == 0x0) {
            (target as RestarterService).isBusy = false
            return Unit
        }

        try {
            return MessageDigest.getInstance("MD5")
        } catch (e1: NoSuchAlgorithmException) {
            (target as a_2).a.a(IllegalStateException("Storage cannot work with templates!", e1))
            return null
        }
    }
}
