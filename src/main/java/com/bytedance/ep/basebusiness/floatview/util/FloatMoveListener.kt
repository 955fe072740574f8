/*
 * Listener callback that takes movement deltas dx and dy for a float view.
 */
package com.bytedance.ep.basebusiness.floatview.util

interface FloatMoveListener<T : FloatData> {
    fun onMove(dx: Float, dy: Float)
}
