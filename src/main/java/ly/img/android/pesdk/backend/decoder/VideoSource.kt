/*
 * Wraps a video path and reads the first video track's frame rate and duration once, through
 * MediaExtractor. fetchFormatInfo returns that cached result, and the companion turns a frame
 * count into nanoseconds.
 */
package ly.img.android.pesdk.backend.decoder

import android.media.MediaExtractor
import android.media.MediaFormat

class VideoSource(val path: String) {
    class FormatInfo(val frameRate: Double?, val durationInNano: Long)
    /** Read once. Null without a video track; frameRate is null where it names none. */
    private val formatInfo by lazy {
        MediaExtractor().run {
            try {
                setDataSource(path)
                (0 until trackCount).map(::getTrackFormat).find { it.getString(MediaFormat.KEY_MIME)!!.startsWith("video/") }?.run {
                    // KEY_DURATION is in microseconds, so multiplying by 1000 gives nanoseconds.
                    FormatInfo(getNumber(MediaFormat.KEY_FRAME_RATE)?.toDouble(), getLong(MediaFormat.KEY_DURATION) * 1000)
                }
            } finally {
                release()
            }
        }
    }
    fun fetchFormatInfo() = formatInfo
    companion object {
        /**
         * Example: 3 frames at 30.0 fps gives 3_000_000_000 / 30 = 100_000_000 ns.
         */
        fun framesDurationInNano(frames: Int, frameRate: Double) = (frames * 1_000_000_000L / frameRate).toLong()
    }
}
