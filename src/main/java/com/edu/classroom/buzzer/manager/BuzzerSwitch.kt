package com.edu.classroom.buzzer.manager

/**
 * The buzzer's switch as the room's fsm sets it (on, ended, off), Idle before any buzzer.
 */
enum class BuzzerSwitch {
    Unspecified,
    BuzzerOn,
    BuzzerEnd,
    BuzzerOff,
    BuzzerIdle
}
