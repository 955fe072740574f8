/*
 * Callback for points added with a color, for board resets and for scale changes.
 */
package com.edu.classroom.doodle.view

import edu.drariza.board.Point

interface DoodleListener {
    fun onPointAdded(color: Int, point: Point)

    fun onReset()

    fun onScaleChanged(scale: Float)
}
