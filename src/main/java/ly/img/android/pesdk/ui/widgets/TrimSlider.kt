/*
 * A view that draws video thumbnails across its width, shades the parts outside the trim range and
 * marks the current time with a thin line. A touch moves whichever trim end is nearer. onDraw
 * requests each missing thumbnail only once, keyed by its millisecond id. The generator callback
 * receives the results on its own thread, so the thumbnail map is read under frameMapLock. Trim,
 * video and load state all come from the StateHandler that is the view's context, and the view
 * listens for events only while it is attached to a window.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.*
import android.util.AttributeSet
import android.view.*
import java.util.concurrent.locks.*
import kotlin.concurrent.*
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.state.*
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ForgettableTreeMap

/** Its context is the [StateHandler]. */
class TrimSlider(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val stateHandler = context as StateHandler
    private val trimSettings = stateHandler[TrimSettings::class]
    val videoState = stateHandler[VideoState::class]
    val loadState = stateHandler[LoadState::class]
    var selectedVideo: CompositionPart? = null
    val startTimeInNanoseconds get() = trimSettings.startTimeInNanoseconds
    /**
     * A negative stored end means no end, so the duration is used: an end of -1 with a 10 s video
     * gives 10 s.
     */
    private val endTimeInNanoseconds get() = trimSettings.endTimeInNanoseconds.let { if (it < 0) videoState.durationInNano else it }
    val frameMapLock = ReentrantReadWriteLock()
    val frameThumbnails = HashMap<VideoSource, ForgettableTreeMap<Long, Bitmap?>>()
    /**
     * Guards thumbnailRequests; onDraw checks and adds ids while holding it.
     */
    val thumbnailRequestsLock = ReentrantLock()
    /** Requested frames' times in ms. */
    val thumbnailRequests = HashSet<Int>()
    private val currentTimeInNanoseconds = CurrentTimeInNanosecondsFunction(this)
    private val singleFrameDuration = SingleFrameDurationFunction(this)
    private val thumbnailGenerator = VideoThumbnailGenerator(ThumbnailGeneratedFunction(this))
    /**
     * The time span mapped onto the full width. It starts from the duration known at construction
     * and is animated by resetTimeView.
     */
    private var shownTimeInNano = videoState.durationInNano
    private val paint = Paint()
    private val cellRect = Rect()
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler.registerSettingsEventListener(this)
    }
    override fun onDetachedFromWindow() {
        stateHandler.unregisterSettingsEventListener(this)
        super.onDetachedFromWindow()
    }
    @OnEvent(value = ["VideoState.PRESENTATION_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME"])
    fun onTimeChanged() = invalidate()
    /**
     * Animates shownTimeInNano toward the current duration and redraws on every step.
     */
    fun resetTimeView() = ValueAnimator.ofFloat(shownTimeInNano.toFloat(), videoState.durationInNano.toFloat()).run {
        addUpdateListener(AnimatorUpdateListenerAdapter {
            shownTimeInNano = (it.animatedValue as Float).toLong()
            invalidate()
        })
        start()
    }
    /**
     * Time to x: at width 1000 with 10 s shown, 2.5 s maps to 250.
     */
    private fun xOf(timeInNano: Long) = timeInNano.toFloat() * width / shownTimeInNano
    override fun onDraw(canvas: Canvas) {
        val source = loadState.videoSource ?: return
        // Cells are square, as wide as the view is tall.
        val cell = height
        frameMapLock.read {
            val frames = frameThumbnails[source]
            // maxOf keeps the step positive when the height is 0, because a step of 0 throws.
            for (x in 0 until width step maxOf(cell, 1)) {
                // Time at the cell's left edge: x 200 of width 1000 over 10 s gives 2 s.
                val time = x * shownTimeInNano / width
                // Draws the latest thumbnail at or before this time, so a cell shows an earlier
                // frame until its own frame arrives.
                frames?.floorEntry(time)?.value?.let { canvas.drawBitmap(it, null, cellRect.apply { set(x, 0, x + cell, cell) }, null) }
                // Requests a frame only when the exact time is missing; the id set keeps redraws
                // from repeating the request.
                if (frames?.containsKey(time) != true) thumbnailRequestsLock.withLock {
                    // Ids are whole milliseconds: 2_000_500_000 ns gives 2000, so times within one
                    // millisecond share a single request.
                    val frameId = (time / 1_000_000).toInt()
                    if (thumbnailRequests.add(frameId)) thumbnailGenerator.requestFrame(VideoThumbnailGenerator.FrameRequest(source, time, frameId))
                }
            }
        }
        paint.color = 0x99000000.toInt()
        // Shades the regions before the trim start and after the trim end.
        canvas.drawRect(0f, 0f, xOf(startTimeInNanoseconds), cell.toFloat(), paint)
        canvas.drawRect(xOf(endTimeInNanoseconds), 0f, width.toFloat(), cell.toFloat(), paint)
        paint.color = -1
        val x = xOf(currentTimeInNanoseconds())
        // Current-time marker, 2 px wide and centred on x.
        canvas.drawRect(x - 1, 0f, x + 1, cell.toFloat(), paint)
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val duration = videoState.durationInNano
        // Touch x becomes a time clamped to the video: x 250 of 1000 over 10 s gives 2.5 s.
        val time = (event.x.toDouble() * shownTimeInNano / width).toLong().coerceIn(0, duration)
        val frame = singleFrameDuration()
        val end = endTimeInNanoseconds
        // Compares against the midpoint of the trim range: with start 0 and end 10 s the midpoint
        // is 5 s, so a touch at 2.5 s moves the start.
        if (2 * time < startTimeInNanoseconds + end) {
            // The start stays at least one frame before the end and never goes below 0.
            trimSettings.startTimeInNanoseconds = minOf(time, end - frame).coerceAtLeast(0)
        } else {
            // The end stays at least one frame after the start and never goes past the duration.
            trimSettings.endTimeInNanoseconds = maxOf(time, startTimeInNanoseconds + frame).coerceAtMost(duration)
        }
        // Every touch event is consumed, including moves and lifts.
        return true
    }
}
