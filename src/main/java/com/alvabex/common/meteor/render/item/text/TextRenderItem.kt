/*
 * Measures and draws a text danmaku, taking each style value from TextData or, when that is null,
 * from DisplayConfig's text settings. bindData stores the data and may build a two-colour
 * gradient; measure sets width and height with the text paint; draw paints an optional outline
 * pass, then the fill pass, then an optional underline. The paints, gradient and matrix belong to
 * each instance and are cleared by reset so that it can be reused.
 */
package com.alvabex.common.meteor.render.item.text

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.alvabex.common.meteor.control.DisplayConfig
import com.alvabex.common.meteor.render.item.RenderItem

/**
 * 基础文字
 */
open class TextRenderItem: RenderItem<TextData>() {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val underlinePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Width the gradient was built over, so each draw scales by the ratio to the text's width.
     */
    private var lastWidth: Float = 0f
    private var gradientMatrix: Matrix? = null
    private var gradient: LinearGradient? = null

    override fun getType(): Int {
        return 1001
    }

    override fun reset() {
        super.reset()
        textPaint.reset()
        // The gradient and matrix are cleared, so a reused item does not keep an earlier gradient.
        gradient = null
        gradientMatrix = null
        lastWidth = 0f
        underlinePaint.reset()
    }

    override fun measure(config: DisplayConfig) {
        // Missing or empty text gives a 0 by 0 item; otherwise the paint gets the size and
        // typeface that drawText also sets, so the measured width matches the drawn text.
        if (!data?.text.isNullOrEmpty()) {
            val textSize = data?.textSize ?: config.text.size
            val isUseBottomMetric = data?.isUseBottomMetric ?: config.text.includeFontPadding
            textPaint.textSize = textSize
            textPaint.typeface = data?.typeface ?: config.text.typeface
            width = textPaint.measureText(data?.text, 0, data?.text?.length ?: 0)
            height = getTextHeight(isUseBottomMetric, textPaint)
        } else {
            width = 0f
            height = 0f
        }
    }

    override fun bindData(data: TextData) {
        this.data = data
        data.gradientColors?.apply {
            // A two-colour array builds a gradient from colour 0 at x=0 to colour 1 at x=100,
            // which drawText then stretches to the text width.
            if (size == 2) {
                lastWidth = 100f
                gradient = data.gradientColors?.let {
                    LinearGradient(0f, 0f, lastWidth, 0f, it[0], it[1], Shader.TileMode.CLAMP)
                }
                gradientMatrix = Matrix()
            }
        }
        // The flags are set again because reset calls Paint.reset, which restores the paint's
        // default flags.
        textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
        underlinePaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
    }

    /**
     * With isUseBottomMetric the height runs from top to bottom, including the font's extra
     * padding, and otherwise from ascent to bottom; metrics above the baseline are negative, e.g.
     * ascent -28 with bottom 7 gives 35.
     */
    protected fun getTextHeight(isUseBottomMetric: Boolean, paint: Paint): Float {
        return if (isUseBottomMetric) {
            paint.fontMetrics.bottom - paint.fontMetrics.top
        } else {
            paint.fontMetrics.bottom - paint.fontMetrics.ascent
        }
    }

    override fun draw(canvas: Canvas, config: DisplayConfig) {
        drawText(canvas, textPaint, config)
        drawUnderline(canvas, textPaint, underlinePaint, config)
    }

    /**
     * Turns the item's top edge into a baseline by subtracting the negative top or ascent, e.g.
     * top 100 with ascent -28 gives 128, which matches how getTextHeight measures.
     */
    protected fun getBaselineY(isUseBottomMetric: Boolean, top: Float, paint: Paint): Float {
        var y = top
        y -= if (isUseBottomMetric) {
            paint.fontMetrics.top
        } else {
            paint.fontMetrics.ascent
        }
        return y
    }

    protected open fun drawText(canvas: Canvas, paint: Paint, config: DisplayConfig) {
        val text = data?.text ?: return
        val strokeWidth = data?.strokeWidth ?: config.text.strokeWidth
        // A positive stroke width first draws an outline in the stroke colour, with no shader,
        // beneath the fill pass that follows.
        if (strokeWidth > 0) {
            paint.style = Paint.Style.STROKE
            paint.shader = null
            paint.color = data?.strokeColor ?: config.text.strokeColor
            paint.typeface = data?.typeface ?: config.text.typeface
            paint.textSize = data?.textSize ?: config.text.size
            paint.strokeWidth = strokeWidth
            val baseline = getBaselineY(data?.isUseBottomMetric ?: config.text.includeFontPadding, y, paint)
            canvas.save()
            // The clip stops glyph parts above y or below y + height from drawing, while
            // Float.MAX_VALUE leaves the right side unlimited.
            canvas.clipRect(x, y, Float.MAX_VALUE, y + height)
            canvas.drawText(text, 0, text.length, x, baseline, paint)
            canvas.restore()
        }
        // Style, colour, typeface, size and stroke width are all set again because the stroke pass
        // changed this same paint.
        paint.style = Paint.Style.FILL
        paint.color = data?.textColor ?: config.text.color
        gradient?.let {
            // The scale is relative to the width the gradient was built over, e.g. 100 to 250
            // gives 2.5, and the gradient starts at the item's x. The y scale of 1 leaves the
            // horizontal gradient varying only along x.
            gradientMatrix?.setScale(width / lastWidth, 1f)
            gradientMatrix?.postTranslate(x, 0f)
            it.setLocalMatrix(gradientMatrix)
            paint.shader = it
        }
        paint.typeface = data?.typeface ?: config.text.typeface
        paint.textSize = data?.textSize ?: config.text.size
        paint.strokeWidth = 0f
        val baseline = getBaselineY(data?.isUseBottomMetric ?: config.text.includeFontPadding, y, paint)
        canvas.save()
        canvas.clipRect(x, y, Float.MAX_VALUE, y + height)
        canvas.drawText(text, 0, text.length, x, baseline, paint)
        canvas.restore()
    }

    protected open fun drawUnderline(canvas: Canvas, textPaint: Paint, underlinePaint: Paint, config: DisplayConfig) {
        // The underline starts marginTop below the text height, is config.underline.width thick
        // and spans the measured width; e.g. y 100, height 35 and margin 2 put it at 137.
        if (data?.isUnderlined == true) {
            val textHeight = getTextHeight(data?.isUseBottomMetric ?: config.text.includeFontPadding, textPaint)
            val underlineY = y + textHeight + config.underline.marginTop
            // A positive underline stroke width draws an outlined rectangle in the stroke colour
            // before the filled one in the text colour.
            if (config.underline.strokeWidth > 0) {
                underlinePaint.style = Paint.Style.STROKE
                underlinePaint.color = config.underline.strokeColor
                underlinePaint.strokeWidth = config.underline.strokeWidth
                canvas.drawRect(x, underlineY, x + width, underlineY + config.underline.width, underlinePaint)
            }
            underlinePaint.style = Paint.Style.FILL
            underlinePaint.color = data?.textColor ?: config.text.color
            underlinePaint.strokeWidth = 0f
            canvas.drawRect(x, underlineY, x + width, underlineY + config.underline.width, underlinePaint)
        }
    }

}
