/*
 * Draw operation on an eraser shape. It turns each eraser trace action into a stroke outline,
 * styled by the view state given at construction, and appends it to the shape.
 */
package com.edu.classroom.doodle.model.operations

import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.model.action.EraserTraceAction
import com.edu.classroom.doodle.model.shapes.EraserShape
import com.edu.classroom.doodle.model.shapes.StrokeOutline

class DrawShapeOperation(
    timestamp: Long,
    operator: String,
    shape: EraserShape,
    private val style: DoodleViewState,
    endTime: Long
) : DrawOperation<EraserShape>(timestamp, operator, shape, endTime) {

    override fun clone(): Any {
        return super.clone()
    }

    fun applyAction(action: EraserTraceAction?, isFinish: Boolean, isSegmentFinish: Boolean) {
        // A null action, or one with no points, adds nothing to the shape.
        if (action == null || action.points.size <= 0) {
            return
        }
        this.shape.addStroke(
            StrokeOutline(
                action.anchorPoint,
                action.points,
                style
            ), isFinish
        )
    }
}
