/*
 * Annotation naming the events that trigger a method; doInitCall defaults to true.
 */
package ly.img.android.pesdk.annotations

annotation class OnEvent(val value: Array<String>, val doInitCall: Boolean = true)
