/*
 * Declares a callback that delivers a whiteboard id with its bound view and marker.
 */
package com.edu.classroom.board

import android.view.View
import com.edu.classroom.doodle.callback.DoodleMarker

interface BoardViewListener {
    fun onViewBound(whiteBoardId: String, boardView: View, marker: DoodleMarker)
}
