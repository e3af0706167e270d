/*
 * Adapts a Kotlin lambda to ValueAnimator.AnimatorUpdateListener and passes each update's animator
 * to it.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.ValueAnimator

class AnimatorUpdateListenerAdapter(private val function: (ValueAnimator) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        function(animation)
    }
}
