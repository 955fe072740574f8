package com.edu.classroom.gesture.model

/**
 * Where a gesture round stands; a new state starts at ON_OFF.
 */
enum class StateCode {
    ON_OFF
}
