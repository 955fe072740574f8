package com.alvabex.common.meteor.render.cache

import com.alvabex.common.meteor.control.DisplayConfig
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.item.RenderItem
import java.util.LinkedList

/**
 * Items waiting for room in a layer, oldest first. Waiting items older than the expire time, and
 * the oldest beyond the buffer size, are dropped into the cache pool on [trim].
 */
class DrawItemRecycler(
    private val config: DisplayConfig,
    private val cachePool: CachePool,
    private var maxSize: Int,
    private var expireTime: Long
) {
    private val waiting = LinkedList<RenderItem<DanmakuData>>()
    private var playTime = 0L

    fun addItems(list: List<RenderItem<DanmakuData>>) {
        waiting.addAll(list)
    }

    fun updatePlayTime(playTime: Long) {
        this.playTime = playTime
    }

    fun updateConfig(maxSize: Int, expireTime: Long) {
        this.maxSize = maxSize
        this.expireTime = expireTime
    }

    /** Offers each waiting item in turn; the ones [place] takes leave the queue. */
    fun dispatch(place: (RenderItem<DanmakuData>) -> Boolean) {
        val iterator = waiting.iterator()
        while (iterator.hasNext()) {
            if (place(iterator.next())) {
                iterator.remove()
            }
        }
    }

    fun trim() {
        val iterator = waiting.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (playTime - (item.data?.time ?: playTime) > expireTime) {
                iterator.remove()
                cachePool.recycle(item)
            }
        }
        while (waiting.size > maxSize) {
            cachePool.recycle(waiting.removeFirst())
        }
    }

    /** Drops every waiting item. */
    fun reset() {
        waiting.forEach { cachePool.recycle(it) }
        waiting.clear()
    }
}
