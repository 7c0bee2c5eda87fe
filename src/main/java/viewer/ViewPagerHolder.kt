/*
 * Contract that gives paging code access to a screen's touch-intercepting layout.
 */
package viewer

import widget.InterceptTouchLayout

/** A screen that pages through items inside an [InterceptTouchLayout]. */
interface ViewPagerHolder {
    val viewPager: InterceptTouchLayout
}
