// Stand-in for Firebase Messaging's completion of a wakeful service intent (no registry serves
// Firebase here); o_2 calls complete(intent). It does nothing.
package intents

import android.content.Intent

object IntentCompletion {
    fun complete(intent: Intent) {
    }
}
