/*
 * Base for state objects; stateHandler must be assigned before dispatchEvent runs.
 */
package ly.img.android.pesdk.backend.model.state.manager

abstract class State {
    lateinit var stateHandler: StateHandler
    protected fun dispatchEvent(event: String) = stateHandler.dispatchEvent(event)
}

abstract class Settings<T> : State()
