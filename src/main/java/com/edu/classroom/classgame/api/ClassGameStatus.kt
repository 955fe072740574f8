package com.edu.classroom.classgame.api

/**
 * A class game's state as shown to the student: ON_NOT_LAUNCH is a game that was already on
 * (a replayed one that is not launched again); NOT_SUPPORT a game this client can't run.
 */
enum class ClassGameStatus {
    ON,
    OFF,
    ON_NOT_LAUNCH,
    NOT_SUPPORT
}
