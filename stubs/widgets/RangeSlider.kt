// Stand-in for the unidentified range slider that file/hide/callbacks/FileRemovedOrSliderLambda sets (named
// widgets.RangeSlider there; not Material's, which has valueFrom): only the member called.
package widgets

open class RangeSlider {
    var minValue: Float = 0f
}
