/*
 * Seven default web addresses for the browser's quick-access tiles.
 */
package config

/**
 * Compile-time constants, copied into the code that uses them.
 */
object AppConstants {
    // Quick-access tiles the browser shows until the user saves their own.
    const val QUICK_ACCESS_URL_1 = "https://www.google.com"
    const val QUICK_ACCESS_URL_2 = "https://www.youtube.com"
    const val QUICK_ACCESS_URL_3 = "https://www.facebook.com"
    const val QUICK_ACCESS_URL_4 = "https://www.instagram.com"
    const val QUICK_ACCESS_URL_5 = "https://www.twitter.com"
    const val QUICK_ACCESS_URL_6 = "https://www.wikipedia.org"
    const val QUICK_ACCESS_URL_7 = "https://www.amazon.com"
}
