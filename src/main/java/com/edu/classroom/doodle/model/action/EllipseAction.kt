/*
 * Ellipse shape whose color, width and point list are filled in after construction rather than
 * passed in.
 */
package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

class EllipseAction : BaseAction(ActionType.ActionType_Ellipse) {
    var color: String? = null // 十六进制表示颜色值
    var width: Float = 0f // 画笔的宽度
    var pointList: List<StrokeAction.StrokePoint> =
        ArrayList() // 一条线上的点，圆上下左右各创建一个点保存在其中，在重绘图形过程中获取全部点坐标

    /**
     * Exactly four points pass, so the empty default list, or three or five points, makes the
     * action invalid.
     */
    override fun isValid(): Boolean {
        // 圆上下左右各创建一个点
        return pointList.size == 4
    }

    override fun toString(): String {
        return "EllipseAction(color=$color, width=$width, pointList=$pointList)"
    }
}
