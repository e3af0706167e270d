/*
 * Gives the slider's playhead time in nanoseconds. It maps the preview play time through the
 * selected video, or uses it unchanged when none is selected, then applies butMin with the slider
 * start time.
 */
package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.kotlin_extension.butMin

internal class CurrentTimeInNanosecondsFunction(private val trimSlider: TrimSlider) : () -> Long {
    override fun invoke(): Long {
        val selectedVideo = trimSlider.selectedVideo

        val timeInNano = selectedVideo?.getInternalPresentationTimeInNano(trimSlider.videoState.previewPlayTimeInNano)
                ?: trimSlider.videoState.previewPlayTimeInNano

        return butMin(timeInNano, trimSlider.startTimeInNanoseconds)
    }
}
