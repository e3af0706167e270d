/*
 * Returns one frame's duration in nanoseconds for the loaded source, using 60 frames per second
 * when no source or frame rate is available.
 */
package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.backend.decoder.VideoSource

internal class SingleFrameDurationFunction(private val trimSlider: TrimSlider) : () -> Long {
    override fun invoke(): Long {
        val videoSource = trimSlider.loadState.videoSource
        val frameRate = videoSource?.fetchFormatInfo()?.frameRate ?: 60.0
        return VideoSource.framesDurationInNano(1, frameRate)
    }
}
