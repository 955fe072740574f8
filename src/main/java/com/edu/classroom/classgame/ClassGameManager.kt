package com.edu.classroom.classgame

import com.edu.classroom.classgame.api.GameStatusListener

/**
 * The classroom's game: the "game" field of the room's fsm, told to its listeners as a status.
 */
interface ClassGameManager {
    fun addGameStatusListener(listener: GameStatusListener)

    fun removeGameStatusListener(listener: GameStatusListener)
}
