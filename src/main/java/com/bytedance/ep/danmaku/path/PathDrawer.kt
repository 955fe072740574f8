/*
 * A render item that erases the shapes of a PathData's paths from the canvas. bindData keeps the
 * data. draw checks that drawing is enabled and that there is at least one path, then draws each
 * path with a DST_OUT transfer mode and removes that mode afterwards. setEnabled and
 * setAntiAliasing only change fields that the next draw reads.
 */
package com.bytedance.ep.danmaku.path

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.alvabex.common.meteor.control.DisplayConfig
import com.alvabex.common.meteor.render.item.RenderItem

class PathDrawer : RenderItem<PathData>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val paint = Paint()
    // Drawing a path erases what is already on the canvas beneath it
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    private var enabled = true
    /**
     * A typed reference to the bound data, kept alongside the base class's setData; draw reads
     * paths from here.
     */
    private var data2: PathData? = null

    init {
        paint.color = Color.WHITE
    }

    override fun reset() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                2691
            ).isSupported
        ) {
            return
        }
        super.reset()
        // Returns the paint to its defaults, which also drops the white colour from init and the
        // anti-aliasing flag from setAntiAliasing.
        paint.reset()
    }

    private fun shouldDraw(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            2689
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (!enabled) {
            return false
        }
        // Returns false when no data is bound or the bound item has no paths.
        return data2?.paths?.isNotEmpty() == true
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setAntiAliasing(isAntiAliasing: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (isAntiAliasing) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                2692
            ).isSupported
        ) {
            return
        }
        paint.isAntiAlias = isAntiAliasing
    }

    override fun bindData(data: PathData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2687).isSupported) {
            return
        }
        this.setData(data)
        data2 = data
    }

    override fun getType(): Int {
        return 2003
    }

    override fun draw(canvas: Canvas, config: DisplayConfig) {
        if (PatchProxy.proxy(arrayOf(canvas, config), this, changeQuickRedirect, false, 2688).isSupported) {
            return
        }
        if (!shouldDraw()) {
            return
        }
        // The mode is set only for this loop and removed afterwards, so the paint does not stay in
        // erase mode.
        paint.xfermode = xfermode
        data2?.paths?.forEach {
            // Null entries are skipped rather than passed to drawPath.
            if (it == null) return@forEach
            canvas.drawPath(it, paint)
        }
        paint.xfermode = null
    }

    /**
     * Computes no size; draw uses the paths in their own coordinates.
     */
    override fun measure(config: DisplayConfig) {
        if (PatchProxy.proxy(arrayOf(config), this, changeQuickRedirect, false, 2690).isSupported) {
            return
        }
    }
}
