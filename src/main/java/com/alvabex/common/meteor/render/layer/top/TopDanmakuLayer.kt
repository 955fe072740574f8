/*
 * Lays out a vertical stack of top danmaku lanes and feeds them items from a buffer. Items from
 * onItemsAdded wait in a DrawItemRecycler, and each advance drains it by offering items one at a
 * time through tryDispatch, then advances every lane and sums their item counts. relayout sets the
 * lane count and each lane's vertical position from the top config; it runs on setSize and on
 * certain controller commands, and uses the viewWidth stored by setSize. Lanes hand finished items
 * back through recycleItem, which returns them to the shared CachePool.
 */
package com.alvabex.common.meteor.render.layer.top

import android.graphics.Canvas
import android.view.MotionEvent
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.touch.MeteorTouchTarget
import com.alvabex.common.meteor.touch.TouchedItem
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.control.MeteorControlListener
import com.alvabex.common.meteor.control.MeteorMessage
import com.alvabex.common.meteor.render.RenderLayer
import com.alvabex.common.meteor.render.cache.CachePool
import com.alvabex.common.meteor.render.cache.DrawItemRecycler
import com.alvabex.common.meteor.render.item.RenderItem
import java.util.LinkedList

class TopDanmakuLayer(private val mController: MeteorController,
                      private val mCachePool: CachePool): MeteorTouchTarget, MeteorControlListener,
        RenderLayer {
    /**
     * Ordered top to bottom, and dispatchTouch relies on that order; index i is also the lane's
     * row in relayout.
     */
    private val lanes: LinkedList<TopLaneLayer> = LinkedList<TopLaneLayer>()
    private var viewWidth = 0
    private var viewHeight = 0
    private val session = mController.getConfig()
    private val itemRecycler =
        DrawItemRecycler(session, mCachePool, session.getTopConfig().getBufferMaxSize(),
            session.getTopConfig().getBufferExpireTime())
    /**
     * Reused across calls to collectDrawingItems, so the returned list changes on the next call.
     */
    private val drawingItems = LinkedList<RenderItem<DanmakuData>>()
    private var drawnCount = 0


    init {
        // The properties above are initialised before this block runs, so session and itemRecycler
        // exist when command callbacks start.
        session.addListener(this)
    }

    override fun collectDrawingItems(): List<RenderItem<DanmakuData>> {
        drawingItems.clear()
        lanes.forEach {
            drawingItems.addAll(it.getVisibleItems())
        }
        return drawingItems
    }

    private fun relayout() {
        val topConfig = session.getTopConfig()
        val count = topConfig.getLineCount()
        val itemHeight = topConfig.getLineHeight()
        val itemMargin = topConfig.getLineMargin()
        val paddingTop = topConfig.getMarginTop()
        // Lanes are added or removed only at the end, each registered with or unregistered from
        // the controller, so existing rows keep their positions.
        if (count > lanes.size) {
            repeat(count - lanes.size) {
                TopLaneLayer(mController, this).apply {
                    mController.registerLayer(this)
                    lanes.add(this)
                }
            }
        } else if (count < lanes.size) {
            repeat(lanes.size - count) {
                lanes.removeAt(lanes.size - 1).apply {
                    mController.unregisterLayer(this)
                }
            }
        }
        // Row top is marginTop + index * (lineHeight + lineMargin); with 10, 30 and 5, lane 2
        // starts at 80.
        lanes.forEachIndexed { index, laneLayer ->
            laneLayer.setBounds(viewWidth.toFloat(), itemHeight, 0f, paddingTop +
                    index.times(itemHeight + itemMargin))
        }
    }

    override fun setFrozen(frozen: Boolean) {
        lanes.forEach {
            it.setFrozen(frozen)
        }
        // The buffer is reset only when unfreezing.
        if (!frozen) {
            itemRecycler.reset()
        }
    }

    override fun dispatchTouch(event: MotionEvent): TouchedItem? {
        for (lane in lanes) {
            // The first lane whose bottom is at or below the touch decides; a touch in the margin
            // above it returns null without checking later lanes.
            if (event.y <= lane.getTop() + lane.getHeight()) {
                return if (event.y >= lane.getTop() && lane.onTouchEvent(event)) {
                    lane
                } else {
                    null
                }
            }
        }
        return null
    }

    override fun onCommand(cmd: Int) {
        when (cmd) {
            6002, 6003, 6004, 6005 -> {
                relayout()
            }
            6006, 6007 -> {
                itemRecycler.updateConfig(session.getTopConfig().getBufferMaxSize(),
                    session.getTopConfig().getBufferExpireTime())
            }
        }
    }

    override fun draw(canvas: Canvas) {
        lanes.forEach {
            it.draw(canvas)
        }
    }

    override fun recycleItem(item: RenderItem<DanmakuData>) {
        mController.sendMessage(MeteorMessage.create(1001, item.data))
        mCachePool.recycle(item)
    }

    override fun setSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        relayout()
    }

    /**
     * Items are only buffered here; they reach lanes on the next advance.
     */
    override fun onItemsAdded(playTime: Long, list: List<RenderItem<DanmakuData>>) {
        itemRecycler.addItems(list)
        itemRecycler.updatePlayTime(playTime)
    }

    // 交给最早空出的一行
    private fun tryDispatch(playTime: Long, item: RenderItem<DanmakuData>): Boolean {
        // Empty lanes map to Long.MAX_VALUE and win; otherwise the lane whose head has the largest
        // duration is tried, e.g. heads 3000 and 5000 pick the second. Only that one lane is
        // asked.
        val dispatched = lanes.maxByOrNull { it.getHeadTime() ?: Long.MAX_VALUE }?.let {
            it.tryAddItem(playTime, item)
        } ?: false
        if (dispatched) {
            mController.sendMessage(MeteorMessage.create(1000, item.data))
        }
        return dispatched
    }

    override fun advance(playTime: Long, sizeChanged: Boolean, advanceAll: Boolean): Int {
        // Dispatch runs before lanes advance, so newly placed items are included in this frame's
        // count.
        itemRecycler.dispatch { item ->
            tryDispatch(playTime, item)
        }
        drawnCount = 0
        lanes.forEach {
            drawnCount += it.advance(playTime, sizeChanged, advanceAll)
        }
        // The buffer is trimmed only on full advances.
        if (advanceAll) {
            itemRecycler.trim()
        }
        return drawnCount
    }

    override fun getLayerId(): Int {
        return 1002
    }

    override fun getZOrder(): Int {
        return 2000
    }
}
