/*
 * Holds one converted stopwatch update: on/off state, id, begin timestamp, duration and two corner
 * positions.
 */
package com.edu.classroom.tools.stopwatch

data class StopwatchData(
    private val state: StopwatchState,
    val id: String,
    val beginTimeStamp: Long,
    val duration: Long,
    val topLeft: StopwatchPosition,
    val bottomRight: StopwatchPosition
)
