// Stand-in for the unidentified binder that file/hide/callbacks/FileRemovedOrSliderLambda hands the slider to.
package controls

import widgets.RangeSlider

interface SliderBinder {
    fun bind(slider: RangeSlider)
}
