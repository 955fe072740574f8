package com.edu.classroom.base.player

/**
 * The classroom's video resolution levels, lowest first; PlayerImpl maps each onto the engine's
 * resolution of the same name.
 */
enum class ClassRoomResolution {
    Standard, High, SuperHigh, ExtremelyHigh, FourK
}
