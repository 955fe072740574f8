/*
 * Immutable segment shape that holds the color, pen width, recorded path points and the point
 * lists of its perpendicular dashed lines.
 */
package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

class SegmentAction(
    val color: String,  // 十六进制表示颜色值
    val width: Float, // 画笔的宽度
    val lines: List<StrokeAction.StrokePoint>,  // 在划线过程中，实时记录划线经过的点坐标列表
    val verticalLineList: List<StrokeAction.PointList> // 垂直虚线Points数组
) : BaseAction(ActionType.ActionType_Segment)
