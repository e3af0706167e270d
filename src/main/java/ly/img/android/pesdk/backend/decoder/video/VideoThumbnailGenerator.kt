/*
 * Decodes single video frames off the main thread with MediaMetadataRetriever. The result is
 * stored on the request, and the request is then handed to the callback.
 */
package ly.img.android.pesdk.backend.decoder.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.util.concurrent.Executors
import ly.img.android.pesdk.backend.decoder.VideoSource

class VideoThumbnailGenerator(private val onFrameGenerated: (FrameRequest) -> Unit) {
    class FrameRequest(val videoSource: VideoSource, val timeInNanoseconds: Long, val payload: Any?) {
        var result: Bitmap? = null
    }
    /**
     * All requests from every generator run one at a time on the shared thread, and the callback
     * runs on that thread as well.
     */
    fun requestFrame(request: FrameRequest) = executor.execute {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(request.videoSource.path)
            // getFrameAtTime takes microseconds, so nanoseconds are divided by 1000.
            request.result = retriever.getFrameAtTime(request.timeInNanoseconds / 1000)
        } finally {
            retriever.release()
        }
        // Runs after release, even when the result is null; it is skipped if an exception escapes.
        onFrameGenerated(request)
    }
    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
