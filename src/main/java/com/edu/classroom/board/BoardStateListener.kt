/*
 * Declares a callback that receives a boolean when the board's enabled state changes.
 */
package com.edu.classroom.board

interface BoardStateListener {
    fun onStateChanged(enable: Boolean)
}
