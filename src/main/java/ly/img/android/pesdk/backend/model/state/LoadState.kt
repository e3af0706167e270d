/*
 * Holds the loaded source. Setting it copies the source's duration into VideoState, or 0 when
 * there is none, before broadcasting.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.State

class LoadState : State() {
    var videoSource: VideoSource? = null
        set(value) {
            field = value
            stateHandler[VideoState::class].durationInNano = value?.fetchFormatInfo()?.durationInNano ?: 0
            // Dispatched after the duration update, so listeners already see the new duration.
            dispatchEvent("LoadState.SOURCE_INFO")
        }
}
