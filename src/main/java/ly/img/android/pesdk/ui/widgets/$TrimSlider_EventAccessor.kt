/*
 * Makes TrimSlider redraw on any trim or presentation-time event, and once on initCall, through
 * onTimeChanged.
 */
package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.backend.model.EventAccessorInterface

class `$TrimSlider_EventAccessor` : EventAccessorInterface {
    override fun initCall(obj: Any) = (obj as TrimSlider).onTimeChanged()
    override fun call(obj: Any, event: String) {
        when (event) { "VideoState.PRESENTATION_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME" -> initCall(obj) }
    }
}
