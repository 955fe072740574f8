package com.alvabex.common.meteor.render.layer.base

import android.graphics.Canvas
import android.view.MotionEvent
import com.alvabex.common.meteor.control.DisplayConfig
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.RenderLayer
import com.alvabex.common.meteor.render.item.RenderItem
import com.alvabex.common.meteor.touch.TouchedItem
import java.util.LinkedList

/**
 * A rectangle of the danmaku area holding the items drawn in it, part of a [RenderLayer] that
 * takes its items back when it is cleared.
 */
open class BaseLayer(private val controller: MeteorController, private val parent: RenderLayer) : TouchedItem {
    protected val mDrawingItems = LinkedList<RenderItem<DanmakuData>>()
    private var top = 0f
    private var width = 0f
    private var height = 0f
    private var frozen = false
    private var touched: RenderItem<DanmakuData>? = null

    /** [x] is where the rectangle starts across; items are placed relative to the whole width. */
    open fun setBounds(width: Float, height: Float, x: Float, y: Float) {
        this.width = width
        this.height = height
        top = y
    }

    fun getConfig(): DisplayConfig = controller.getConfig()

    fun getTop() = top

    fun getWidth() = width

    fun getHeight() = height

    fun setFrozen(frozen: Boolean) {
        this.frozen = frozen
    }

    /** The items to draw; none while frozen. */
    fun getVisibleItems(): List<RenderItem<DanmakuData>> = if (frozen) emptyList() else mDrawingItems

    fun draw(canvas: Canvas) {
        getVisibleItems().forEach { it.draw(canvas, getConfig()) }
    }

    /** True when the touch is on one of the visible items, which becomes the touched item. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        touched = getVisibleItems().lastOrNull {
            event.x >= it.x && event.x <= it.x + it.width && event.y >= it.y && event.y <= it.y + it.height
        }
        return touched != null
    }

    override fun getTouchedItem() = touched

    /** Gives every item back to the parent layer. */
    fun clear() {
        mDrawingItems.forEach { parent.recycleItem(it) }
        mDrawingItems.clear()
        touched = null
    }
}
