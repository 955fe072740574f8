/*
 * Draws an EPPriceView onto a Canvas that records every drawText string. It checks the pieces
 * drawn for a plain price, a discounted price, and zero with and without useZeroPrice.
 */
package com.bytedance.ep.uikit.price

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EPPriceViewTest {

    /**
     * Draws nothing and only collects strings; only this drawText overload is caught, so text
     * drawn through any other overload would not be recorded.
     */
    private class TextCanvas : Canvas() {
        val texts = mutableListOf<String>()

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts.add(text)
        }
    }

    private fun drawn(view: EPPriceView): List<String> {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // UNSPECIFIED on both axes lets the view pick its own size from its content.
        view.measure(unspecified, unspecified)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        assertTrue(view.measuredWidth > 0)
        return TextCanvas().also { view.draw(it) }.texts
    }

    @Test
    fun pricesShowInYuanWithTheirDiscountOrAsFree() {
        val app = RuntimeEnvironment.getApplication()
        val view = EPPriceView(app)

        // Prices come in hundredths; trailing zeros are dropped.
        view.setPrice(1999)
        // 1999 hundredths is 19.99 yuan.
        assertEquals(listOf("19.99", "元"), drawn(view))
        view.setPrice(9900, 4950)
        // With a second price, only that one is drawn, after the "券后" label. 4950 hundredths is
        // 49.50, shown as 49.5.
        assertEquals(listOf("券后", "49.5", "元"), drawn(view))
        view.setPrice(0)
        // Zero is drawn as the single word "免费" while useZeroPrice is off.
        assertEquals(listOf("免费"), drawn(view))
        view.useZeroPrice = true
        view.setPrice(0)
        assertEquals(listOf("0", "元"), drawn(view))
    }
}
