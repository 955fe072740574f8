/*
 * A timed gesture segment whose flag records that the timeline has read its duration.
 */
package com.edu.classroom.gesture.model

class GestureSegment constructor(
    startTime: Long
) : TimeSpan(startTime) {

    var consumed = false

}
