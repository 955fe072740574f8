package com.alvabex.common.meteor.data

/**
 * One danmaku to show: its kind (which render item draws it), the play time it belongs to and the
 * layer it goes to.
 */
abstract class DanmakuData {
    /** Play time, in milliseconds, at which the item appears. */
    open var time: Long = 0L
    /** Id of the layer ([com.alvabex.common.meteor.render.RenderLayer.getLayerId]) that shows it. */
    var layer: Int = 0

    /** Matches the [com.alvabex.common.meteor.render.item.RenderItemFactory] type that draws it. */
    abstract fun getType(): Int
}
