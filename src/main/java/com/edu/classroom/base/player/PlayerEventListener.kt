/*
 * Callback that receives each engine state change, along with the engine and the player type.
 */
package com.edu.classroom.base.player

import com.ss.ttvideoengine.TTVideoEngine

interface PlayerEventListener {
    fun onEngineStateChanged(engine: TTVideoEngine, state: Int, playerType: Int)
}
