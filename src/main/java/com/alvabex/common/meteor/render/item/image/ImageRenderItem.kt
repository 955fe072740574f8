/*
 * Draws an image danmaku. measure picks the item size, and draw stretches the whole bitmap into
 * the rectangle at x, y with that size, tinting it when a tint colour is set. The paint and bounds
 * are kept per instance and cleared by reset.
 */
package com.alvabex.common.meteor.render.item.image

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import com.alvabex.common.meteor.control.DisplayConfig
import com.alvabex.common.meteor.render.item.RenderItem

class ImageRenderItem: RenderItem<ImageData>() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val bounds = RectF()

    override fun getType(): Int {
        return 1002
    }

    override fun reset() {
        super.reset()
        paint.reset()
        bounds.set(0f, 0f, 0f, 0f)
    }

    override fun bindData(data: ImageData) {
        this.data = data
        paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
    }

    override fun measure(config: DisplayConfig) {
        val width = data?.width ?: 0f
        val height = data?.height ?: 0f
        // Explicit sizes are used only when both are positive; e.g. a size of 0 by 40 falls back
        // to the bitmap's pixel size, and no data or no bitmap gives 0 by 0.
        if (width > 0 && height > 0) {
            this.width = width
            this.height = height
        } else {
            this.width = data?.bitmap?.width?.toFloat() ?: 0f
            this.height = data?.bitmap?.height?.toFloat() ?: 0f
        }
    }

    override fun draw(canvas: Canvas, config: DisplayConfig) {
        val bitmap = data?.bitmap ?: return
        bounds.set(x, y, x + width, y + height)
        // SRC_IN keeps the bitmap's alpha but paints it in the tint colour; a null tint sets the
        // filter to null for this draw.
        paint.colorFilter = data?.tintColor?.let { color ->
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        canvas.drawBitmap(bitmap, null, bounds, paint)
    }

}
