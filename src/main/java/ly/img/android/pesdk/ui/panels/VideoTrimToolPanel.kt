/*
 * Backs the video trim tool. It binds the duration label, current-time label, trim slider and
 * play/pause toggle when attached, and the toggle starts or stops playback through VideoState.
 * Methods marked with OnEvent refresh the toggle and the time labels when playback, presentation
 * time or trim bounds change. The panel fades and slides in from below, and out the same way.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.annotation.Keep
import androidx.annotation.MainThread

import kotlin.math.floor

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * The tool panel to trim a video and to start or stop its playback.
 */
open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    private val videoState = stateHandler.get(VideoState::class.java)
    private val trimSettings = stateHandler.get(TrimSettings::class.java)
    private var trimSlider: TrimSlider? = null
    private var durationTextView: TextView? = null
    private var currentTimeTextView: TextView? = null
    private var playPauseToggle: ToggleButton? = null

    companion object {
        /**
         * The id to identify the ToolItem belonging to this panel
         */
        const val TOOL_ID = "imgly_tool_trim"
    }

    /**
     * Only TrimSettings changes are recorded for this panel's history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>>? {
        return arrayOf(TrimSettings::class.java)
    }

    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    final override fun feature(): Feature {
        return Feature.TRIM
    }

    /**
     * View lookups happen here, so the event handlers do nothing until the panel is attached.
     */
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        durationTextView = panelView.findViewById(R.id.duration)
        currentTimeTextView = panelView.findViewById(R.id.currentTime)
        trimSlider = panelView.findViewById(R.id.trimSlider)
        playPauseToggle = panelView.findViewById(R.id.playPauseToggle)
        playPauseToggle?.setOnClickListener {
            // Clicking decides from the current VideoState rather than the toggle's own checked
            // state.
            if (videoState.isPlaying) {
                videoState.stopVideo()
            } else {
                videoState.startVideo()
            }
        }
    }

    @MainThread
    @OnEvent(value = ["VideoState.VIDEO_START", "VideoState.VIDEO_STOP"])
    open fun updatePlayState() {
        // The checked state is the inverse of playing: the toggle is checked while the video is
        // stopped.
        playPauseToggle?.isChecked = !videoState.isPlaying
    }

    @MainThread
    @OnEvent(value = ["VideoState.PRESENTATION_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME"])
    open fun updateTimeViews() {
        // Uses butMin with 0 as the minimum on the result frame's presentation time.
        val currentTimeInNanoseconds = butMin(videoState.resultFramePresentationTimeInNano, 0)
        // A negative end time is treated as no end set, so the full video duration is used
        // instead. For example, start 2 s, end -1 and duration 10 s give a shown duration of 8 s.
        val endTimeInNano = if (trimSettings.endTimeInNanoseconds < 0) videoState.durationInNano else trimSettings.endTimeInNanoseconds
        val duration = butMin(endTimeInNano - trimSettings.startTimeInNanoseconds, 0)

        currentTimeTextView?.let { view ->
            val currentTimeInSeconds = (currentTimeInNanoseconds / 1000000000.0).toLong()
            val minutes = floor(currentTimeInSeconds / 60f).toLong()
            val seconds = (currentTimeInSeconds - minutes * 60f).toLong()

            view.text = view.resources.getString(R.string.vesdk_trim_current_time, minutes, seconds)
        }

        durationTextView?.let { view ->
            val durationInSeconds = (duration / 1000000000.0).toLong()
            val minutes = floor(durationInSeconds / 60f).toLong()
            val seconds = (durationInSeconds - minutes * 60f).toLong()

            view.text = view.resources.getString(R.string.vesdk_trim_duration, minutes, seconds)
        }
    }

    /**
     * doInitCall is false, so this runs only on a later SOURCE_INFO event, not when the handler is
     * registered. It resets the slider's time view for the newly loaded source.
     */
    @MainThread
    @OnEvent(value = ["LoadState.SOURCE_INFO"], doInitCall = false)
    open fun onSourceInfoAvailable() {
        trimSlider?.resetTimeView()
    }

    /**
     * Overrides detaching without calling super, so nothing is torn down here.
     */
    override fun onDetached() {
        // nothing here
    }

    /**
     * Fades in while sliding up from one panel height below.
     */
    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f))

            addListener(SetHardwareAnimatedViews(panelView))
            // Duration is 0 when this is the single tool, so the panel appears at once; otherwise
            // it takes 300 ms.
            duration = if (stateHandler[UiStateMenu::class].singleToolId == TOOL_ID) 0 else 300
        }
    }

    /**
     * Mirrors the show animation, fading out and sliding down by the panel height, always over 300
     * ms.
     */
    override fun createExitAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat()))

            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300
        }
    }
}

/** The tool panel layout used in [VideoTrimToolPanel] */
private val LAYOUT = R.layout.imgly_panel_tool_video_trim
