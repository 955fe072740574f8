/*
 * A render layer that owns one PathDrawer bound to one PathData and offers it as its only render
 * item. Callers set the paths, path index and enabled flag on the layer. These values are copied
 * into the data and the drawer only when getRenderItems runs, so changes appear at the next fetch.
 * Items passed to addItems or releaseItem are ignored, layout returns 0, and drawLayer draws
 * nothing itself.
 */
package com.bytedance.ep.danmaku.path

import android.graphics.Canvas
import android.graphics.Path
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.RenderLayer
import com.alvabex.common.meteor.render.item.RenderItem

class PathRenderer(private val mController: MeteorController) : RenderLayer {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var pathIndex = 0
    /**
     * Starts false, so nothing is drawn until setEnabled(true) is followed by a call to
     * getRenderItems.
     */
    private var enabled = false
    private val paths = mutableListOf<Path>()
    private val renderItems = mutableListOf<RenderItem<DanmakuData>>()
    private val pathData = PathData()
    private val pathDrawer = PathDrawer()

    init {
        pathDrawer.bindData(pathData)
        // An unchecked cast that lets the PathData-typed drawer sit in a list of
        // RenderItem<DanmakuData>.
        renderItems.add(pathDrawer as RenderItem<DanmakuData>)
    }

    override fun getRenderItems(): MutableList<RenderItem<DanmakuData>> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2682)
        if (result.isSupported) {
            return result.result as MutableList<RenderItem<DanmakuData>>
        }
        // Pushes the layer's current settings into the shared data and drawer on each fetch; for
        // example, setEnabled(false) stops drawing only from the next call here.
        pathData.setPathList(paths, pathIndex)
        pathDrawer.setEnabled(enabled)
        return renderItems
    }

    fun setAntiAliasing(isAntiAliasing: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (isAntiAliasing) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                2684
            ).isSupported
        ) {
            return
        }
        pathDrawer.setAntiAliasing(isAntiAliasing)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Copies pathList's elements so the caller may reuse its list; the paths reach pathData only
     * at the next getRenderItems.
     */
    fun setPathList(pathList: List<Path>, pathIndex: Int) {
        if (PatchProxy.proxy(arrayOf(pathList, pathIndex), this, changeQuickRedirect, false, 2685).isSupported) {
            return
        }
        this.paths.clear()
        this.paths.addAll(pathList)
        this.pathIndex = pathIndex
    }

    override fun getLayerType(): Int {
        return 10001
    }

    override fun onLayoutSizeChanged(width: Int, height: Int) {
    }

    /**
     * Lays nothing out and reports 0.
     */
    override fun layoutItems(time: Long, isPlaying: Boolean, isConfigChanged: Boolean): Int {
        return 0
    }

    /**
     * Incoming items are ignored; this layer adds none of them to renderItems.
     */
    override fun addItems(current: Long, list: List<RenderItem<DanmakuData>>) {
        if (PatchProxy.proxy(
                arrayOf(
                    current,
                    list
                ), this, changeQuickRedirect, false, 2680
            ).isSupported
        ) {
            return
        }
    }

    override fun getLayerZIndex(): Int {
        return 10000
    }

    override fun releaseItem(item: RenderItem<DanmakuData>) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 2683).isSupported) {
            return
        }
    }

    override fun clear(enable: Boolean) {
    }

    override fun drawLayer(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 2681).isSupported) {
            return
        }
    }
}
