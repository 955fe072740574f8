package com.edu.classroom.buzzer.manager

/**
 * This user's result of a buzzer: Get when the fsm names them as the student who buzzed first,
 * Miss when it names another.
 */
enum class BuzzerStatus {
    Unspecified,
    Get,
    Miss
}
