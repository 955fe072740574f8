package com.alvabex.common.meteor.render

import android.graphics.Canvas
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.item.RenderItem

/**
 * A layer of danmaku of one kind (its layer id): it takes the items that come due, lays them out
 * as play time advances, draws them, and gives up the ones it is done with.
 */
interface RenderLayer {
    fun getLayerId(): Int

    /** Layers draw from the lowest order up. */
    fun getZOrder(): Int

    fun setSize(width: Int, height: Int)

    fun onItemsAdded(playTime: Long, list: List<RenderItem<DanmakuData>>)

    /**
     * One frame: [playing] when play time moved on since the last frame, [layoutAll] when the
     * size or config changed. Returns the number of items shown.
     */
    fun advance(playTime: Long, playing: Boolean, layoutAll: Boolean): Int

    fun collectDrawingItems(): List<RenderItem<DanmakuData>>

    fun draw(canvas: Canvas)

    fun recycleItem(item: RenderItem<DanmakuData>)

    /** A frozen layer shows nothing. */
    fun setFrozen(frozen: Boolean)
}
