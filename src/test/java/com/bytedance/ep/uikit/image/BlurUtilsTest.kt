/*
 * Blurs a 40x10 bitmap, black on the left half and white on the right, with BlurUtils.blur at
 * radius 4. It checks that the source is left unchanged and that pixels far from the boundary keep
 * their colour. Pixels beside the boundary must fall strictly between black and white, with the
 * left one darker, and the top and bottom rows must blur alike.
 */
package com.bytedance.ep.uikit.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlurUtilsTest {

    @Test
    fun theEdgeBetweenTwoColoursIsSmoothedAndTheSourceKept() {
        // left half black, right half white
        val source = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888)
        for (x in 0 until 40) for (y in 0 until 10) source.setPixel(x, y, if (x < 20) Color.BLACK else Color.WHITE)

        // blur returns a nullable bitmap; a null would fail the test at this point.
        val blurred = BlurUtils.blur(source, 4)!!

        assertEquals(Color.BLACK, source.getPixel(19, 5))
        // far from the edge the colours stay, at the edge they meet halfway, in order
        assertEquals(Color.BLACK, blurred.getPixel(0, 5))
        assertEquals(Color.WHITE, blurred.getPixel(39, 5))
        val left = Color.red(blurred.getPixel(19, 5))
        val right = Color.red(blurred.getPixel(20, 5))
        assertTrue(left in 1..254 && right in 1..254 && left < right)
        // Column 17 lies within the radius yet differs from column 19, so the blur grades across
        // several pixels rather than just two.
        assertNotEquals(blurred.getPixel(19, 5), blurred.getPixel(17, 5))
        // The image varies only along x, so any two rows of one column must come out equal.
        assertEquals(blurred.getPixel(19, 0), blurred.getPixel(19, 9))
    }
}
