/*
 * Mutable state of a shape gesture in progress: an active flag, start, current and end points, and
 * the elements collected so far. reset() returns every field to its initial value.
 */
package com.edu.classroom.doodle.model.shapes

import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint

class ShapeState {
    var isActive = false
    var startPoint: StrokePoint? = null
    private var currentPoint: StrokePoint? = null
    var endPoint: StrokePoint? = null
    val points: MutableList<ShapeElement> = mutableListOf()

    fun reset() {
        isActive = false
        endPoint = null
        startPoint = null
        currentPoint = null
        points.clear()
    }
}
