package com.edu.ev.latex.common.platform

import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import com.edu.ev.latex.common.AppComponents

object FontChecker {
    /**
     * Converts points to pixels at 72 points per inch, so 144 xdpi gives a scale of 2.0; reading
     * it needs LatexConfiguration.context to be set already.
     */
    val dpiScale: Double = LatexConfiguration.context.xdpi / 72.0

    /**
     * The probe glyph must render with a different height and be wider than tall
     * once the formula typeface is applied.
     */
    fun isFontAvailable(): Boolean {
        val paint = Paint()
        val rect = Rect()
        // The same glyph is measured with the default typeface and then with the formula typeface,
        // and the two heights are compared.
        val A = "¡"
        paint.getTextBounds(A, 0, 1, rect)
        val testHeight = rect.height()
        paint.typeface = AppComponents.b.a().i().a().typeface
        paint.getTextBounds(A, 0, 1, rect)
        Log.e("lll", "rect $rect")
        return testHeight != rect.height() && rect.width() > rect.height()
    }
}
