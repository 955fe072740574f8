/*
 * A time span whose end stays -1 until it is set.
 */
package com.edu.classroom.gesture.model

open class TimeSpan internal constructor(
    val startTime: Long
) {
    var endTime: Long = -1L
}
