/*
 * Converts a global time into a time relative to this part's start.
 */
package ly.img.android.pesdk.backend.model

class CompositionPart(val startTimeInNano: Long) {
    fun getInternalPresentationTimeInNano(timeInNano: Long) = timeInNano - startTimeInNano
}
