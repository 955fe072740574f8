/*
 * Draws a pill-shaped outline around a danmaku's text, using the stroke color and width from
 * config.d(). A 1px half-transparent black ring is then drawn just outside that outline. Nothing
 * is drawn unless f()?.q() is true and the configured stroke width is above zero.
 */
package com.bytedance.ep.danmaku.item

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DanmakuBorderPainter : com.alvabex.common.meteor.render.a.b.b_2() {

    companion object {

        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Vertical gap of 2dp, in pixels, between the text and the outline. DanmakuTextRenderer also
     * adds it twice to the item height.
     */
    val padding: Int = ResourceUtils.dpToPxInt(2)
    /**
     * Reused for both rectangles on each draw, so drawing allocates no RectF.
     */
    private val bounds = RectF()

    /**
     * Each corner radius is half the rectangle's height, which gives round ends; for example, a
     * 30px-tall box uses radius 15. The inner box extends config.d().d() past each side and
     * padding above and below the text.
     */
    override fun a(canvas: Canvas, textPaint: Paint, underlinePaint: Paint, config: com.alvabex.common.meteor.control.d) {
        if (PatchProxy.proxy(arrayOf(canvas, textPaint, underlinePaint, config), this, changeQuickRedirect, false, 2662).isSupported) {
            return
        }
        if (f()?.q() == true) {
            // Uses f()?.p() when present, otherwise config.c().f(). The value is passed with
            // textPaint to a(...) to place the bottom edge.
            val useBottomMetric = f()?.p() ?: config.c().f()
            val textBottom = b() + a(useBottomMetric, textPaint)
            if (config.d().b() > 0f) {
                underlinePaint.apply {
                    style = Paint.Style.STROKE
                    color = config.d().c()
                    strokeWidth = config.d().b()
                }
                bounds.set(
                    a() - config.d().d(),
                    b() - padding,
                    a() + g() + config.d().d(),
                    textBottom + padding
                )
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, underlinePaint)
                canvas.save()
                underlinePaint.apply {
                    style = Paint.Style.STROKE
                    // Alpha 127 of 255, roughly half transparent.
                    color = ResourceUtils.withAlpha(Color.BLACK, 127)
                    strokeWidth = 1f
                }
                // Each edge moves out by the ring's own 1px stroke width, so the ring sits just
                // outside the coloured outline.
                bounds.set(
                    a()
                            - config.d().d()
                            - underlinePaint.strokeWidth,
                    b()
                            - padding
                            - underlinePaint.strokeWidth,
                    a()
                            + g()
                            + config.d().d()
                            + underlinePaint.strokeWidth,
                    textBottom
                            + padding
                            + underlinePaint.strokeWidth
                )
                canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, underlinePaint)
                canvas.restore()
            }
        }
    }
}
