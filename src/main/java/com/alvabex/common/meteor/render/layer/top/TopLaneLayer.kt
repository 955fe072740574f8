/*
 * Holds one top danmaku centered at the lane's top edge. tryAddItem replaces the current item only
 * once it is not visible and its duration has reached the minimum show time. When sizeChanged is
 * set, advance adds 16 to a non-visible item's duration and recycles the item through the parent
 * layer once it reaches the show duration.
 */
package com.alvabex.common.meteor.render.layer.top

import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.render.RenderLayer
import com.alvabex.common.meteor.render.item.RenderItem
import com.alvabex.common.meteor.render.layer.base.BaseLayer

/**
 * 顶部弹幕的单行
 */
class TopLaneLayer(controller: MeteorController, private val mLayer: RenderLayer):
        BaseLayer(controller, mLayer) {

    override fun setBounds(width: Float, height: Float, x: Float, y: Float) {
        super.setBounds(width, height, x, y)
        layoutItems()
    }

    private fun layoutItems() {
        // Centers each item; with lane width 1080 and item width 300, x is 390.
        mDrawingItems.forEach {
            it.measure(getConfig())
            it.y = getTop()
            it.x = (getWidth() - it.width) / 2
        }
    }

    fun getHeadTime(): Long? {
        // Null for an empty lane, which the parent treats as the best target.
        return mDrawingItems.takeIf { it.isNotEmpty() }?.get(0)?.duration
    }

    /**
     * Returns false and keeps the current item if it is still visible or shown too briefly;
     * otherwise the old item is recycled through the parent.
     */
    fun tryAddItem(playTime: Long, item: RenderItem<DanmakuData>): Boolean {
        mDrawingItems.firstOrNull()?.apply {
            when {
                isVisible -> {
                    return false
                }
                duration < getConfig().getTopConfig().getMinShowTime() -> {
                    return false
                }
                else -> {
                    mDrawingItems.clear() // 回收第一条
                    mLayer.recycleItem(this)
                }
            }
        }
        // Uses item.width as already set; this method does not measure the item.
        item.x = (getWidth() - item.width) / 2 // 居中
        item.y = getTop()
        item.startTime = playTime
        mDrawingItems.clear()
        mDrawingItems.add(item)
        return true
    }

    fun advance(playTime: Long, sizeChanged: Boolean, advanceAll: Boolean): Int {
        if (sizeChanged) {
            // Duration only grows when sizeChanged is true; with a show duration of 4000 that
            // takes 250 such calls.
            val item = mDrawingItems.firstOrNull() ?: return 0
            if (!item.isVisible) {
                item.duration = item.duration + 16L
            }
            if (item.duration >= getConfig().getCommonConfig().getShowDuration()) {
                mLayer.recycleItem(item)
                mDrawingItems.clear()
            }
        }
        if (advanceAll) {
            layoutItems()
        }
        // At most one item through tryAddItem.
        return mDrawingItems.size
    }
}
