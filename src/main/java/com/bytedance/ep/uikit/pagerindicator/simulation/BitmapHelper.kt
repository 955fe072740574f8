package com.bytedance.ep.uikit.pagerindicator.simulation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws a view into a bitmap of its own size (a view not laid out yet is measured to its
 * content first).
 */
object BitmapHelper {

    @JvmStatic
    fun createBitmap(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(unspecified, unspecified)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
