/*
 * One class serves several unrelated callback and factory interfaces, and its Int variant, fixed
 * at construction, picks the rule where an interface method needs one. The companion holds
 * stateless static helpers: most forward a ReadableConfig query to the config it exposes, and the
 * rest read a non-null Parcelable, join four strings, or wrap a builder's result. The instance
 * methods check that a Long is non-negative, check a list's size and rebuild a PercentageRating
 * from a Bundle. Only isValid gives a result that depends on the variant.
 */
package app.player.variant

import A.i
import B3.z_2
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.camera.core.impl.ReadableConfig
import androidx.camera.core.impl.Config
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.l_2
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.util.Util
import textfield.TextInputLayout
import com.yandex.mobile.ads.impl.ri
import com.yandex.mobile.ads.impl.sm
import com.google.android.exoplayer2.util.Assertions
import z8.e_2
import z8.k_2

class VariantAdapter(@JvmField val variant: Int) : k_2, e_2, TextInputLayout.e_2, ri.a_2,
    Bundleable.Creator<Bundleable> {

    companion object {
        @JvmStatic
        fun containsOption(readableConfig: ReadableConfig, option: Config.Option<*>): Boolean = readableConfig.config.containsOption(option)

        @JvmStatic
        fun findOptions(readableConfig: ReadableConfig, matcher: i) {
            readableConfig.config.findOptions("", matcher)
        }

        @JvmStatic
        fun getOptionPriority(readableConfig: ReadableConfig, option: Config.Option<*>): Config.OptionPriority = readableConfig.config.getOptionPriority(option)

        @JvmStatic
        fun getPriorities(readableConfig: ReadableConfig, option: Config.Option<*>): Set<*> = readableConfig.config.getPriorities(option)

        @JvmStatic
        fun listOptions(readableConfig: ReadableConfig): Set<*> = readableConfig.config.listOptions()

        @JvmStatic
        fun retrieveOption(readableConfig: ReadableConfig, option: Config.Option<Any?>): Any? = readableConfig.config.retrieveOption(option)

        @JvmStatic
        fun retrieveOptionOrDefault(readableConfig: ReadableConfig, option: Config.Option<Any?>, defaultValue: Any?): Any? =
            readableConfig.config.retrieveOption(option, defaultValue)

        @JvmStatic
        fun retrieveOptionWithPriority(readableConfig: ReadableConfig, option: Config.Option<Any?>, priority: Config.OptionPriority): Any? =
            readableConfig.config.retrieveOptionWithPriority(option, priority)

        @JvmStatic
        fun readNonNullParcelable(clazz: Class<*>, parcel: Parcel): Parcelable =
            parcel.readParcelable<Parcelable>(clazz.classLoader)!!

        @JvmStatic
        fun concat(first: String?, second: String?, third: String?, fourth: String?): String =
            first + second + third + fourth

        @JvmStatic
        fun addFromBuilder(builder: l_2.a_2, target: z_2) {
            target.a(l_2(builder))
        }
    }

    override fun d(value: Any?): Boolean {
        // A non-Long argument fails here with ClassCastException; every branch then applies the
        // same test, so -1 is rejected and 0 is accepted for any variant.
        val l = value as Long
        return when (variant) {
            1 -> l >= 0L
            2 -> l >= 0L
            5 -> l >= 0L
            else -> l >= 0L
        }
    }

    override fun fromBundle_2(bundle: Bundle): ri = sm.b(bundle)
    override fun isValid(list: List<Any>) =
        when (variant) {
            // Variant 3 accepts a single element; every other variant needs at least two, so a
            // one-element list is valid only for variant 3.
            3 -> list.size >= 1
            else -> list.size >= 2
        }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // A missing type entry reads as -1 and fails this check with IllegalArgumentException, so
        // only bundles tagged 1 are decoded.
        Assertions.checkArgument(bundle.getInt(Util.intToStringMaxRadix(0), -1) == 1)
        val speed = bundle.getFloat(Util.intToStringMaxRadix(1), -1f)
        // -1 is the read default, so an absent value, or a stored -1, gives the no-argument rating
        // instead of one built from the value.
        return if (speed == -1f) PercentageRating() else PercentageRating(speed)
    }

}
