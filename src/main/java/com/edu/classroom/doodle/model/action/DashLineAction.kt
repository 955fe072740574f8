/*
 * Immutable dashed-line shape that holds the color, pen width, dash segment values and recorded
 * path points.
 */
package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

class DashLineAction(
    val color: String,  // 十六进制表示颜色值
    val width: Float, // 画笔的宽度
    val segments: List<Int>, // 虚线数组
    val lines: List<StrokeAction.StrokePoint> // 在划线过程中，实时记录划线经过的点坐标列表
) : BaseAction(ActionType.ActionType_Dash_Line)
