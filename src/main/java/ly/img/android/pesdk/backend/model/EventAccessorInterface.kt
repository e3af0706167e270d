/*
 * Contract for sending named events to one object and running its initial calls.
 */
package ly.img.android.pesdk.backend.model

interface EventAccessorInterface {
    fun initCall(obj: Any)
    fun call(obj: Any, event: String)
}
