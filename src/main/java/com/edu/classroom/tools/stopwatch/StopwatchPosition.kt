/*
 * Holds integer x, y and z coordinates for one stopwatch corner.
 */
package com.edu.classroom.tools.stopwatch

data class StopwatchPosition(
    val x: Int,
    val y: Int,
    val z: Int
)
