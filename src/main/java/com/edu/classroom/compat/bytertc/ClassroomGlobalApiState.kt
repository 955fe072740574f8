package com.edu.classroom.compat.bytertc

/**
 * The state of the RTC engine's global API that an engine is created with.
 */
enum class ClassroomGlobalApiState {
    DEFAULT
}
