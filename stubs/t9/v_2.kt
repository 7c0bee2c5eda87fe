// Stand-in for the closed ads/billing SDK's delayed interstitial request (no registry serves the
// SDK): waits, then asks the premium helper stand-in, which shows no ad.
package t9

import android.app.Activity
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class v_2(
    private val delayMillis: Long,
    private val premiumHelper: PremiumHelper,
    private val activity: Activity,
    private val flags: Int,
    private val callback: Any?,
    private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        premiumHelper.showInterstitialAd(activity, callback)
    }
}
