/*
 * Clamps from below: butMin(3, 5) is 5 and butMin(7, 5) is 7.
 */
package ly.img.android.pesdk.kotlin_extension

fun butMin(value: Long, min: Long) = if (value < min) min else value
