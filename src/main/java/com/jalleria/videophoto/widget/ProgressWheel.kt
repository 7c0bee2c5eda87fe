/*
 * A ProgressBar that always spins without a progress value.
 */
package com.jalleria.videophoto.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinning progress shown while media buffers. */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs) {
    init {
        // Set after the superclass has read the XML attributes, so it wins over any indeterminate
        // value given there.
        isIndeterminate = true
    }
}
