/*
 * Gives the view a hardware layer while an animation runs and sets its layer to none when the
 * animation ends.
 */
package ly.img.android.pesdk.utils

import android.animation.*
import android.view.View

class SetHardwareAnimatedViews(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) = view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    override fun onAnimationEnd(animation: Animator) = view.setLayerType(View.LAYER_TYPE_NONE, null)
}
