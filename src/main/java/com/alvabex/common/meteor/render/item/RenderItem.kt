/*
 * Holds the position, size, timing and visibility state that every rendered danmaku item shares,
 * while each subclass binds its own data type, measures its size and draws itself to a Canvas.
 * reset returns the base fields to their defaults so one instance can be bound again.
 */
package com.alvabex.common.meteor.render.item

import android.graphics.Canvas
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.control.DisplayConfig

abstract class RenderItem<T: DanmakuData> {

    var data: T? = null
    var x: Float = 0f
    var y: Float = 0f
    var width: Float = 0f
    var height: Float = 0f
    var startTime: Long = 0L
    var duration: Long = 0L
    /**
     * 在视区的可见性
     */
    var isVisible: Boolean = false
    /**
     * 渐变透明度
     */
    var alpha: Float = 0f

    /**
     * Each subclass returns the same number its factory reports, e.g. 1001 for text.
     */
    abstract fun getType(): Int

    open fun reset() {
        // 置空data
        data = null
        x = 0f
        y = 0f
        width = 0f
        height = 0f
        startTime = 0L
        duration = 0L
        isVisible = false
    }

    abstract fun bindData(data: T)

    abstract fun measure(config: DisplayConfig)

    abstract fun draw(canvas: Canvas, config: DisplayConfig)

}
