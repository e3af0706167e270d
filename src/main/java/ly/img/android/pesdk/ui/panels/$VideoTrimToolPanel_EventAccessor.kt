/*
 * Sends each state event to VideoTrimToolPanel by name. Playback events update the play state,
 * time events update the time views, and source info calls onSourceInfoAvailable.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.EventAccessorInterface

class `$VideoTrimToolPanel_EventAccessor` : EventAccessorInterface {
    /**
     * Refreshes both views once, independent of any event.
     */
    override fun initCall(obj: Any) = with(obj as VideoTrimToolPanel) {
        updatePlayState()
        updateTimeViews()
    }
    override fun call(obj: Any, event: String) = with(obj as VideoTrimToolPanel) {
        // Events not listed here are ignored.
        when (event) {
            "VideoState.VIDEO_START", "VideoState.VIDEO_STOP" -> updatePlayState()
            "VideoState.PRESENTATION_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME" -> updateTimeViews()
            "LoadState.SOURCE_INFO" -> onSourceInfoAvailable()
        }
    }
}
