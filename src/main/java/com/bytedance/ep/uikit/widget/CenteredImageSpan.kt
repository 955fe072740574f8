/*
 * Draws a drawable resource inline in text at a fixed width and height, either centered on the
 * font's ascent–descent midpoint or with its bottom on the descent. getSize stretches the line's
 * font metrics to fit the image and reserves its width plus both margins, and draw translates the
 * canvas to the matching vertical offset before painting.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CenteredImageSpan(
        private val context: Context,
        private val resourceId: Int,
        private val width: Int,
        private val height: Int,
        private val verticalCenter: Boolean = true,
        private val marginLeft: Int = 0,
        private val marginRight: Int = 0) : ImageSpan(context, resourceId) {
    private var drawable: Drawable? = null
    override fun getDrawable(): Drawable? {
        // When PatchProxy reports the call as supported, its result replaces the method body; the
        // same guard opens every override here.
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 31035)
        if (result.isSupported) {
            return result.result as Drawable?
        }
        // The drawable is sized to width by height and shifted right by marginLeft, so the left
        // margin lies inside the reserved advance; any exception yields null, which draw then
        // skips.
        return try {
            var drawable: Drawable? = this.drawable
            if (null == drawable) {
                drawable = ContextCompat.getDrawable(context, resourceId)
                drawable?.setBounds(marginLeft, 0, marginLeft + width, height)
            }
            drawable
        } catch (e: Exception) {
            null
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val result = PatchProxy.proxy(arrayOf(paint, text, start, end, fm), this, quickRedirect, false, 31037)
        if (result.isSupported) {
            return result.result as Int
        }
        if (fm != null) {
            if (verticalCenter) {
                // Integer division truncates toward zero: ascent -20 and descent 5 give center -7,
                // so height 30 yields ascent -22 and descent 8.
                val center = (paint.fontMetricsInt.ascent + paint.fontMetricsInt.descent) / 2
                fm.ascent = center - height / 2
                fm.descent = center + height / 2
            } else {
                // With descent 5 and height 30, the span's ascent becomes -25 and its descent
                // stays 5.
                fm.ascent = paint.fontMetricsInt.descent - height
                fm.descent = paint.fontMetricsInt.descent
            }
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The drawable only shifts by marginLeft, so marginRight is empty space after the image.
        return width + marginLeft + marginRight
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (PatchProxy.proxy(arrayOf(canvas, text, start, end, x, top, y, bottom, paint), this, quickRedirect, false, 31036).isSupported) {
            return
        }
        canvas.save()
        if (verticalCenter) {
            // Uses the same midpoint as getSize, measured from baseline y, so the image lands in
            // the space reserved there.
            val offsetY = y + (paint.fontMetricsInt.ascent + paint.fontMetricsInt.descent) / 2 - height / 2
            canvas.translate(x, offsetY.toFloat())
        } else {
            // Bottom-aligned mode matches getSize: the image's bottom sits on the font descent.
            val offsetY = y + paint.fontMetricsInt.descent - height
            canvas.translate(x, offsetY.toFloat())
        }
        val b = getDrawable()
        b?.draw(canvas)
        canvas.restore()
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

    }

}
