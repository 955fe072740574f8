/*
 * Point-list action that can be built two ways: the no-arg constructor tags it as a stroke, and
 * the styled constructor tags it as a trace. After construction, points are only appended through
 * the two add methods.
 */
package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType
import edu.drariza.board.Point
import edu.drariza.board.TraceType

/**
 * 带位置的Trace
 */
class StrokeAction2 : BaseAction {

    constructor() : super(ActionType.ActionType_Stroke)

    constructor(traceType: TraceType, color: String, list: List<Point>?) :
            super(ActionType.ActionType_Trace) {
        this.traceType = traceType
        this.color = color
        // A null list leaves the trace with no points.
        if (list != null) {
            points.addAll(list)
        }
    }

    var traceType: TraceType = TraceType.Unknown
    var color: String = ""
    var width: Int = 200
    var samplingInterval: Int = 0

    private val points = mutableListOf<Point>()
    /**
     * Read-only view of the same backing list, so later additions show through it.
     */
    val pointList: List<Point> = points

    fun addPoint(point: Point) {
        points.add(point)
    }

    fun addPoints(pointList: List<Point>) {
        points.addAll(pointList)
    }

}
