package com.edu.classroom.tools.stopwatch

/**
 * Whether the teacher's stopwatch is showing: on while the stopwatch field is StopwatchOn.
 */
enum class StopwatchState {
    STOPWATCH_STATE_ON,
    STOPWATCH_STATE_OFF
}
