/*
 * Pairs a drawable with a placeholder flag; equality and the hash both use the two fields, so
 * equal results always have equal hash codes.
 */
package app.util2

import android.graphics.drawable.Drawable

class DrawableResult(
    val drawable: Drawable,
    val isPlaceholder: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is DrawableResult &&
            this.drawable == other.drawable &&
            this.isPlaceholder == other.isPlaceholder
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + isPlaceholder.hashCode()
        return result
    }
}
