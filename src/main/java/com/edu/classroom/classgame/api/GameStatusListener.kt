/*
 * Single-method callback that receives each reported game status together with its decoded fsm
 * data.
 */
package com.edu.classroom.classgame.api

import edu.drariza.classgame.GameFsmData

fun interface GameStatusListener {
    fun onStatusChanged(status: ClassGameStatus, data: GameFsmData)
}
