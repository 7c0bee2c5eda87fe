/*
 * Wraps a view lambda as a Function1 that forwards each call unchanged.
 */
package app.media.util

import android.view.View

class ViewActionLambda(
    private val clickListener: (View) -> Unit
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        clickListener.invoke(view)
    }
}
