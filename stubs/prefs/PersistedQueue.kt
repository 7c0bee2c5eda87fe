// Stand-in for Firebase Messaging's package-private SharedPreferencesQueue (internal to the
// library): the queue's items, its preferences, item separator and key, as common/TaskRunnable reads them.
package prefs

import android.content.SharedPreferences
import java.util.ArrayDeque

class PersistedQueue(val preferences: SharedPreferences, val key: String, val separator: String) {
    val items: ArrayDeque<String> = ArrayDeque()
}
