/*
 * Image placed on the board from a URL inside four corner points. The optional callback lets the
 * board redraw once the image has loaded. Equality and hashing cover the uri, the points and the
 * callback, but not the inherited action fields.
 */
package com.edu.classroom.doodle.model.action

import edu.drariza.board.ActionType

class PictureAction(
    val uri: String, // 图片的url
    var pointList: List<StrokeAction.StrokePoint> = ArrayList(),  // 由四个浮点形成的图片坐标
    var invalidate: ((action: PictureAction) -> Unit)? = null    // 图片下载完成，刷新画板回调
) : BaseAction(ActionType.ActionType_Picture) {

    override fun isValid(): Boolean {
        // 图片四个角各创建一个点
        return pointList.size == 4
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PictureAction) return false
        if (uri != other.uri) return false
        if (pointList != other.pointList) return false
        if (invalidate != other.invalidate) return false
        return true
    }

    /**
     * Mixes uri, points and callback with factor 31, as equals compares them; a null callback
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + pointList.hashCode()
        result = 31 * result + (invalidate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PictureAction(uri=$uri, pointList=$pointList, invalidate=$invalidate)"
    }

}
