/*
 * Immutable arrow shape that holds the stroke color, pen width, recorded path points and arrowhead
 * point lists, and is tagged as an arrow action.
 */
package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

class ArrowAction(
    val color: String,  // 十六进制表示颜色值
    val width: Float, // 画笔的宽度
    val lines: List<StrokeAction.StrokePoint>, // 在划线过程中，实时记录划线经过的点坐标列表
    val arrowPoints: List<StrokeAction.PointList> // 箭头Points数组
): BaseAction(ActionType.ActionType_Arrow)
