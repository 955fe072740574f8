package com.alvabex.common.meteor.render.cache

import android.util.SparseArray
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.item.RenderItem
import com.alvabex.common.meteor.render.item.RenderItemFactory
import java.util.ArrayDeque

/**
 * Render items by type: a recycled item is reset and handed out again before a factory makes a
 * new one. Up to [maxPerType] spare items are kept a type.
 */
class CachePool(private val maxPerType: Int = 50) {
    private val factories = SparseArray<RenderItemFactory>()
    private val spares = SparseArray<ArrayDeque<RenderItem<DanmakuData>>>()

    fun registerFactory(factory: RenderItemFactory) {
        factories.put(factory.getType(), factory)
    }

    /** An item that draws data of [type], or null when no factory makes that type. */
    @Suppress("UNCHECKED_CAST")
    fun obtain(type: Int): RenderItem<DanmakuData>? {
        return spares.get(type)?.pollFirst()
            ?: factories.get(type)?.createRenderItem() as RenderItem<DanmakuData>?
    }

    fun recycle(item: RenderItem<DanmakuData>) {
        item.reset()
        val queue = spares.get(item.getType()) ?: ArrayDeque<RenderItem<DanmakuData>>().also {
            spares.put(item.getType(), it)
        }
        if (queue.size < maxPerType) {
            queue.addLast(item)
        }
    }
}
