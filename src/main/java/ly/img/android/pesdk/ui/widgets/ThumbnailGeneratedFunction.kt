/*
 * Handles a finished thumbnail request. Under the frame map write lock, it stores the result in
 * the source's ForgettableTreeMap, keyed by timestamp. It then drops the pending request by its id
 * and asks the slider to redraw.
 */
package ly.img.android.pesdk.ui.widgets

import kotlin.concurrent.withLock
import kotlin.concurrent.write

import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.utils.ForgettableTreeMap

internal class ThumbnailGeneratedFunction(private val trimSlider: TrimSlider) : (VideoThumbnailGenerator.FrameRequest) -> Unit {
    override fun invoke(frameRequest: VideoThumbnailGenerator.FrameRequest) {
        trimSlider.frameMapLock.write {
            // The payload must be an Int request id, or this cast throws.
            val frameId = frameRequest.payload as Int

            val treeMapForSource = trimSlider.frameThumbnails.getOrPut(frameRequest.videoSource) {
                ForgettableTreeMap(1000)
            }

            treeMapForSource[frameRequest.timeInNanoseconds] = frameRequest.result

            // thumbnailRequestsLock is taken while frameMapLock is still held, so any other code
            // taking both should use the same order.
            trimSlider.thumbnailRequestsLock.withLock {
                trimSlider.thumbnailRequests.remove(frameId)
            }
        }
        // postInvalidate runs after the locks are released and can be called from a non-UI thread.
        trimSlider.postInvalidate()
    }
}
