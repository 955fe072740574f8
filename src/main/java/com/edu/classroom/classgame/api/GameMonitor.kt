/*
 * Numbers the game loading steps in order, from loading the plugin (1) to rendering the game (6).
 */
package com.edu.classroom.classgame.api

object GameMonitor {

    sealed class GameStep(val value: Int) {
        object LoadPlugin : GameStep(1)
        object CheckSupport : GameStep(2)
        object GetVersion : GameStep(3)
        object GetGameRoom : GameStep(4)
        object LoadSDK : GameStep(5)
        object RenderGame : GameStep(6)
    }
}
