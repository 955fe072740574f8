package com.alvabex.common.meteor.control

import android.graphics.Canvas
import android.view.MotionEvent
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.RenderLayer
import com.alvabex.common.meteor.render.cache.CachePool
import com.alvabex.common.meteor.render.item.RenderItem
import com.alvabex.common.meteor.render.item.image.ImageRenderFactory
import com.alvabex.common.meteor.render.item.text.TextRenderFactory
import com.alvabex.common.meteor.render.layer.base.BaseLayer
import com.alvabex.common.meteor.touch.MeteorTouchTarget
import com.alvabex.common.meteor.touch.TouchedItem

/**
 * Runs the danmaku renderer: the host adds danmaku data and render layers, and calls [advance] with
 * the play time each frame and [draw] to paint. Data whose time has come is turned into render
 * items (measured with the config) and handed to the layer its layer id names; data for a layer
 * that is not there is dropped.
 */
class MeteorController {
    private val config = DisplayConfig()
    val cachePool = CachePool()
    private val renderLayers = mutableListOf<RenderLayer>()
    private val registeredLayers = mutableSetOf<BaseLayer>()
    private val pending = mutableListOf<DanmakuData>()
    private var width = 0
    private var height = 0
    private var layoutChanged = true
    private var lastPlayTime = -1L

    /** Told of each [MeteorMessage] the layers send. */
    var messageListener: ((MeteorMessage) -> Unit)? = null

    init {
        cachePool.registerFactory(TextRenderFactory())
        cachePool.registerFactory(ImageRenderFactory())
        config.addListener(object : MeteorControlListener {
            override fun onCommand(cmd: Int) {
                layoutChanged = true
            }
        })
    }

    fun getConfig() = config

    fun addRenderLayer(layer: RenderLayer) {
        renderLayers.add(layer)
        renderLayers.sortBy { it.getZOrder() }
        layer.setSize(width, height)
        layoutChanged = true
    }

    /** A part of a render layer that lives as long as it is registered. */
    fun registerLayer(layer: BaseLayer) {
        registeredLayers.add(layer)
    }

    /** The part's items go back to its render layer. */
    fun unregisterLayer(layer: BaseLayer) {
        if (registeredLayers.remove(layer)) {
            layer.clear()
        }
    }

    fun sendMessage(message: MeteorMessage) {
        messageListener?.invoke(message)
    }

    fun addData(list: List<DanmakuData>) {
        pending.addAll(list)
        pending.sortBy { it.time }
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        renderLayers.forEach { it.setSize(width, height) }
        layoutChanged = true
    }

    /** One frame at [playTime]; returns the number of items shown. */
    fun advance(playTime: Long): Int {
        val due = mutableListOf<DanmakuData>()
        while (pending.isNotEmpty() && pending[0].time <= playTime) {
            due.add(pending.removeAt(0))
        }
        for (layer in renderLayers) {
            val items = due.filter { it.layer == layer.getLayerId() }.mapNotNull { createItem(it) }
            if (items.isNotEmpty()) {
                layer.onItemsAdded(playTime, items)
            }
        }
        val playing = playTime != lastPlayTime
        lastPlayTime = playTime
        val layoutAll = layoutChanged
        layoutChanged = false
        return renderLayers.sumOf { it.advance(playTime, playing, layoutAll) }
    }

    fun draw(canvas: Canvas) {
        renderLayers.forEach { it.draw(canvas) }
    }

    /** What the touch landed on, trying the topmost layer first. */
    fun dispatchTouch(event: MotionEvent): TouchedItem? {
        for (layer in renderLayers.asReversed()) {
            (layer as? MeteorTouchTarget)?.dispatchTouch(event)?.let { return it }
        }
        return null
    }

    private fun createItem(data: DanmakuData): RenderItem<DanmakuData>? {
        val item = cachePool.obtain(data.getType()) ?: return null
        item.bindData(data)
        item.measure(config)
        return item
    }
}
