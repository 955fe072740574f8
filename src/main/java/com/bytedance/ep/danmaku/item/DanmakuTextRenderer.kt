/*
 * Lays out and draws a DanmakuData through a single DanmakuBorderPainter that it owns. Binding
 * data passes the item's textData to the painter. Applying a config sets c() and d() from the
 * painter's g() and h(), widened when the item is visible. Every left or top change repositions
 * the painter, and drawing is delegated to the painter.
 */
package com.bytedance.ep.danmaku.item

import android.graphics.Canvas
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DanmakuTextRenderer : com.alvabex.common.meteor.render.a.a_2<DanmakuData>() {

    companion object {

        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val borderPainter: DanmakuBorderPainter = DanmakuBorderPainter()
    /**
     * Stored by a(config) so updatePosition can read the outline inset; while it is null, the
     * inset counts as 0.
     */
    private var config: com.alvabex.common.meteor.control.d? = null
    private var left = 0f
    private var top = 0f

    override fun d() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2656).isSupported) {
            return
        }
        super.d()
        borderPainter.d()
    }

    override fun a(): Float = left

    override fun a(value: Float) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2659).isSupported) {
            return
        }
        left = value
        updatePosition()
    }

    override fun b(): Float = top

    override fun b(value: Float) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2658).isSupported) {
            return
        }
        top = value
        updatePosition()
    }

    /**
     * Returns 2001, one above the 2000 used by the factory and the data.
     */
    override fun c(): Int {
        return 2001
    }

    /**
     * For a visible item, the painter's left is shifted right by config.d().d(), matching the
     * width added in a(config); for example, left 100 with an inset of 6 gives 106. Top is passed
     * on unchanged.
     */
    private fun updatePosition() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2657).isSupported) {
            return
        }
        borderPainter.a(if (isDataVisible()) {
            a() + (config?.d()?.d() ?: 0f)
        } else {
            a()
        })
        borderPainter.b(b())
    }

    /**
     * True only when the item's e() and its textData's q() are both true; a null item or null
     * textData gives false.
     */
    private fun isDataVisible(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2653)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return f()?.e() == true && f()?.textData?.q() == true
    }


    override fun a(data: DanmakuData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2660).isSupported) {
            return
        }
        b(data)
        data.textData?.let { borderPainter.a(it) }
    }

    /**
     * The config is stored before updatePosition reads it. A visible item grows by config.d().d()
     * on each side, and by padding plus config.d().b() above and below. For example, an inset of
     * 6, padding of 4px and width of 2 add 12 to each dimension.
     */
    override fun a(config: com.alvabex.common.meteor.control.d) {
        if (PatchProxy.proxy(arrayOf(config), this, changeQuickRedirect, false, 2655).isSupported) {
            return
        }
        borderPainter.a(config)
        this.config = config
        c(borderPainter.g())
        d(borderPainter.h())
        if (isDataVisible()) {
            c(g() + config.d().d() * 2)
            d(h() + (borderPainter.padding * 2 + config.d().b() * 2))
        }
        updatePosition()
    }

    override fun a(canvas: Canvas, config: com.alvabex.common.meteor.control.d) {
        if (PatchProxy.proxy(arrayOf(canvas, config), this, changeQuickRedirect, false, 2654).isSupported) {
            return
        }
        borderPainter.a(canvas, config)
    }
}
