/*
 * Tracks the playing flag, the duration and the presentation times. Only playback changes and
 * presentation-time writes dispatch events, while duration and preview-time changes are silent.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.State

class VideoState : State() {
    var isPlaying = false
        /**
         * Changes only through startVideo and stopVideo, so each change comes with an event.
         */
        private set
    var durationInNano = 0L
    var previewPlayTimeInNano = 0L
    var resultFramePresentationTimeInNano = 0L
        set(value) { field = value; dispatchEvent("VideoState.PRESENTATION_TIME") }
    fun startVideo() {
        isPlaying = true
        dispatchEvent("VideoState.VIDEO_START")
    }
    fun stopVideo() {
        isPlaying = false
        dispatchEvent("VideoState.VIDEO_STOP")
    }
}
