/*
 * Formats a millisecond duration as [h:]mm:ss. For example, 3725000 gives hours 1, minutes 2 and
 * seconds 5, which is "1:02:05", and 65000 gives "01:05".
 */
package com.edu.classroom.base.utils

fun formatDuration(duration: Long): String {
    val hours = duration / (1000 * 60 * 60)
    val minutes = (duration - hours * 3600 * 1000) / (60 * 1000)
    val seconds = (duration - hours * 3600 * 1000 - minutes * 60 * 1000) / (1000)
    val sb = StringBuilder()
    if (hours > 0) {
        // Hours are printed without padding and only when at least one full hour has passed.
        sb.append("$hours:")
    }
    sb.append(String.format("%02d:", minutes))
    sb.append(String.format("%02d", seconds))
    return sb.toString()
}
