/*
 * Trim start and end in nanoseconds. Every assignment dispatches its event, even when the value is
 * unchanged.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings

class TrimSettings : Settings<TrimSettings>() {
    var startTimeInNanoseconds = 0L
        set(value) { field = value; dispatchEvent("TrimSettings.START_TIME") }
    /** Below zero: no end. */
    var endTimeInNanoseconds = -1L
        set(value) { field = value; dispatchEvent("TrimSettings.END_TIME") }
}
