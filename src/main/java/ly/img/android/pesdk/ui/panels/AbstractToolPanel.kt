/*
 * Base for a tool panel. attach inflates the layout into a parent, runs the subclass hook,
 * registers the panel for state events and starts the show animation. detach unregisters first,
 * runs onDetached, and removes the view only when the exit animation ends, so the panel stays
 * visible while it animates out. Subclasses supply the layout, feature, animators and hooks.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.*
import android.content.Context
import android.view.*
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbstractToolPanel(protected val stateHandler: StateHandler) {
    open fun getHistorySettings(): Array<Class<out Settings<*>>>? = null
    abstract fun getLayoutResource(): Int
    abstract fun feature(): Feature
    open fun onAttached(context: Context, panelView: View) {}
    abstract fun onDetached()
    abstract fun createShowAnimator(panelView: View): Animator
    abstract fun createExitAnimator(panelView: View): Animator
    fun attach(parent: ViewGroup): View {
        // The inflater is cloned with stateHandler as its Context, so views in the layout receive
        // the StateHandler as their context; TrimSlider casts its context to it.
        val panelView = LayoutInflater.from(parent.context).cloneInContext(stateHandler).inflate(getLayoutResource(), parent, false)
        parent.addView(panelView)
        onAttached(stateHandler, panelView)
        stateHandler.registerSettingsEventListener(this)
        createShowAnimator(panelView).start()
        return panelView
    }
    fun detach(panelView: View) {
        // Unregistering before the exit animation stops events from reaching a panel that is
        // leaving.
        stateHandler.unregisterSettingsEventListener(this)
        onDetached()
        createExitAnimator(panelView).apply {
            addListener(object : AnimatorListenerAdapter() {
                // The view is removed from whatever parent it has at that moment, and nothing
                // happens if it has none.
                override fun onAnimationEnd(animation: Animator) {
                    (panelView.parent as? ViewGroup)?.removeView(panelView)
                }
            })
        }.start()
    }
}
