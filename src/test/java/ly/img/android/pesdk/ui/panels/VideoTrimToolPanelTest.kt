/*
 * Robolectric tests for the trim panel. Each test registers a fake video track and one frame at
 * time 0 through the shadows, then sets the source, attaches the panel to a fresh activity and
 * idles the main looper. The tests then drive the TrimSlider with synthetic touches, check the
 * play toggle against VideoState, and draw once so that a thumbnail is decoded in the background.
 */
package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.graphics.*
import android.media.MediaFormat
import android.view.MotionEvent
import android.widget.*
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

/** Example: the panel on an activity, with a 10 s video from Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
class VideoTrimToolPanelTest {
    private val activity = Robolectric.setupActivity(Activity::class.java)
    private val stateHandler = StateHandler(activity)
    private val panelView = DataSource.toDataSource("v.mp4").let {
        // The duration is in microseconds. The track needs no sample bytes, because only its
        // format is read.
        ShadowMediaExtractor.addTrack(it, MediaFormat.createVideoFormat("video/avc", 8, 8).apply { setLong(MediaFormat.KEY_DURATION, 10_000_000) }, ByteArray(0))
        ShadowMediaMetadataRetriever.addFrame(it, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // Set before attach, so the duration is already known when the slider is built.
        stateHandler[LoadState::class].videoSource = VideoSource("v.mp4")
        // Idling runs the main-thread work that is posted during attach before any test uses the
        // views.
        VideoTrimToolPanel(stateHandler).attach(FrameLayout(activity).also(activity::setContentView)).also { ShadowLooper.idleMainLooper() }
    }
    private val slider = panelView.findViewById<TrimSlider>(R.id.trimSlider)!!
    /**
     * Action 0 is ACTION_DOWN, at a fraction of the slider's width.
     */
    private fun touch(fraction: Float) = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, slider.width * fraction, 1f, 0))
    @Test
    fun touchMovesNearerEndOfTrim() {
        // 2.5 s lies before the 5 s midpoint, so the start moves there. Then 9 s lies past the new
        // 6.25 s midpoint, so the end moves there, leaving a 6.5 s span.
        touch(0.25f)
        touch(0.9f)
        assertEquals("00:06", panelView.findViewById<TextView>(R.id.duration)!!.text)
    }
    @Test
    fun toggleStartsAndStopsVideo() = with(stateHandler[VideoState::class]) {
        val toggle = panelView.findViewById<ToggleButton>(R.id.playPauseToggle)!!
        toggle.performClick()
        // Clicking the toggle starts playback while the toggle reads unchecked. Stopping the video
        // directly checks it again, which shows the toggle follows state events.
        assertTrue(isPlaying && !toggle.isChecked)
        stopVideo()
        assertTrue(toggle.isChecked)
    }
    @Test
    fun drawStoresDecodedFrame() {
        slider.draw(Canvas())
        // Polls up to 99 times, 20 ms apart, while any request id remains.
        repeat(99) { if (slider.thumbnailRequests.isNotEmpty()) Thread.sleep(20) }
        // The frame at 0 ns is the one the shadow supplies, and single() requires exactly one
        // source in the map.
        assertNotNull(slider.frameThumbnails.values.single()[0L])
    }
}
