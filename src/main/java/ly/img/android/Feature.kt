/*
 * Lists the features a tool panel can report; trimming is the only one.
 */
package ly.img.android

enum class Feature { TRIM }
