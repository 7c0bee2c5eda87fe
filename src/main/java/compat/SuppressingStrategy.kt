/*
 * Adds suppressed exceptions with Throwable.addSuppressed, except on Android below API 19, where
 * the parent implementation is used. The SDK level is read once by reflection.
 */
package compat

import platform.PlatformSupport

open class SuppressingStrategy : PlatformSupport()
{
    final override fun addSuppressed(cause: Throwable, exception: Throwable)
    {
        @Suppress("KotlinConstantConditions")
        if (SdkVersionHolder.sdkVersion !is Int || SdkVersionHolder.sdkVersion >= 19)
            cause.addSuppressed(exception)
        else super.addSuppressed(cause, exception)
    }

    // Android SDK level read by reflection; null when not running on Android.
    object SdkVersionHolder
    {
        val sdkVersion: Int?

        init {
            val sdkInt = try
            {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            }
            catch (_: Throwable)
            {
                null
            }
            // Levels of zero or below, like a failed read, become null.
            sdkVersion = sdkInt
                .takeIf { it != null && it > 0 }
        }
    }
}
