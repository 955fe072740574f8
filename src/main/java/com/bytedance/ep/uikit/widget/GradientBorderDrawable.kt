/*
 * Draws a rounded rectangle with a gradient border around a gradient fill. Each of the two paints
 * gets a LinearGradient built from its color array and orientation code. The gradient endpoints
 * depend on the drawable's size, so the shaders are rebuilt whenever the bounds change. draw
 * strokes the border on a rect inset by half the stroke and fills a smaller rect inset by the full
 * stroke, both measured from the canvas origin using only the bounds' width and height.
 */
package com.bytedance.ep.uikit.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GradientBorderDrawable(
    private var borderColors: IntArray = defaultColors,
    private var bgColors: IntArray = defaultColors,
    private var strokeWidth: Float = defaultStrokeWidth,
    private var radius: Float = defaultRadius,
    private val borderOrientation: Int = 1,
    private var bgOrientation: Int = 1
) : Drawable() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        val defaultColors: IntArray = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
        @JvmField
        val defaultStrokeWidth: Float = ResourceUtils.dpToPxInt(5).toFloat()
        @JvmField
        val defaultRadius: Float = ResourceUtils.dpToPxInt(10).toFloat()
    }

    /**
     * Holds the bounds last given to onBoundsChange; it is empty until then, so the shaders built
     * in init span zero length and the intrinsic sizes are 0.
     */
    private val bounds = RectF()
    private val insetRect = RectF()

    private val bgPaint: Paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG).apply { this.style = Paint.Style.FILL }
    private val borderPaint: Paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG).apply { this.style = Paint.Style.STROKE }

    init {
        // The property initializers above run before this block in declaration order, so both
        // paints already exist here.
        applyStrokeWidth(strokeWidth)
        updateShaders()
    }

    override fun onBoundsChange(bounds: Rect) {
        if (PatchProxy.proxy(arrayOf(bounds), this, changeQuickRedirect, false, 30824).isSupported) {
            return
        }
        super.onBoundsChange(bounds)
        this.bounds.set(bounds)
        updateShaders()
    }

    override fun setAlpha(alpha: Int) {
        if (PatchProxy.proxy(arrayOf(alpha), this, changeQuickRedirect, false, 30816).isSupported) {
            return
        }
        // The alpha is applied to both paints and combines with their gradient colors.
        bgPaint.alpha = alpha
        borderPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30818).isSupported) {
            return
        }
        // Insetting the stroke's center line by half its width puts the stroke's outer edge on the
        // bounds edge: 100x40 bounds, stroke 10 and radius 20 give a border rect of 5,5 to 95,35.
        val differ = strokeWidth / 2
        insetRect.set(
            differ,
            differ,
            bounds.width() - differ,
            bounds.height() - differ
        )
        canvas.drawRoundRect(insetRect, radius, radius, borderPaint)

        // The fill starts where the stroke's inner edge ends, with the corner radius reduced by
        // half a stroke so its curve follows that edge: rect 10,10 to 90,30 with radius 15.
        insetRect.set(
            strokeWidth,
            strokeWidth,
            bounds.width() - strokeWidth,
            bounds.height() - strokeWidth
        )
        canvas.drawRoundRect(insetRect, (radius - differ), (radius - differ), bgPaint)
    }

    private fun applyStrokeWidth(value: Float) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 30817).isSupported) {
            return
        }
        borderPaint.strokeWidth = value
        bgPaint.strokeWidth = value
    }

    private fun updateShaders() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30815).isSupported) {
            return
        }
        bgPaint.shader = createGradient(bgColors, bgOrientation)
        borderPaint.shader = createGradient(borderColors, borderOrientation)
    }

    // Orientation: 2 top to bottom, 3 top-left to bottom-right, 4 bottom-left to top-right, otherwise left to right.
    private fun createGradient(colors: IntArray, orientation: Int): LinearGradient {
        val res: PatchProxyResult = PatchProxy.proxy(arrayOf(colors, orientation), this, changeQuickRedirect, false, 30822)
        if (res.isSupported) return res.result as LinearGradient
        // Every gradient starts at x 0; orientation 4 runs from (0, height) to (width, 0), and
        // unknown codes fall back to left to right.
        var endX = 0f
        var endY = 0f
        var startY = 0f
        when (orientation) {
            2 -> {
                endY = bounds.height()
            }
            3 -> {
                endX = bounds.width()
                endY = bounds.height()
            }
            4 -> {
                endX = bounds.width()
                startY = bounds.height()
            }
            else -> {
                endX = bounds.width()
            }
        }
        // Null positions spread the colors evenly, and LinearGradient needs at least two colors;
        // CLAMP extends the end colors beyond the span.
        return LinearGradient(0f, startY, endX, endY, colors, null, Shader.TileMode.CLAMP)
    }

    override fun getIntrinsicHeight(): Int {
        val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30819)
        if (res.isSupported) return res.result as Int
        // The intrinsic size mirrors the current bounds, so it is 0 until bounds are set.
        return bounds.height().toInt()
    }

    override fun getIntrinsicWidth(): Int {
        val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30823)
        if (res.isSupported) return res.result as Int
        return bounds.width().toInt()
    }
}
