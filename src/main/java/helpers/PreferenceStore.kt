/*
 * A single helper that writes one key. An Int such as 5 is stored as the string "5", so it has to
 * be read back with getString.
 */
package helpers

import android.content.SharedPreferences

/** Writes one preference at once; a Boolean is stored as a Boolean, anything else as its text. */
object PreferenceStore {
    fun save(key: String, value: Any, preferences: SharedPreferences) {
        val editor = preferences.edit()
        if (value is Boolean) {
            editor.putBoolean(key, value)
        } else {
            editor.putString(key, value.toString())
        }
        // apply() writes to disk in the background; the in-memory preferences see the value at
        // once.
        editor.apply()
    }
}
