package com.bytedance.ep.uikit.image

import android.graphics.Bitmap

/**
 * Blurs a picture (a frame of the player behind an overlay): returns a blurred copy, the source
 * left as it is; radius in px, 1 to 25. Three box-blur passes each way come close to a Gaussian.
 */
object BlurUtils {
    private const val MAX_RADIUS = 25
    private const val PASSES = 3

    @JvmStatic
    fun blur(source: Bitmap?, radius: Int): Bitmap? {
        source ?: return null
        val r = radius.coerceIn(1, MAX_RADIUS)
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(pixels.size)
        repeat(PASSES) {
            boxBlur(pixels, buffer, width, height, r, horizontal = true)
            boxBlur(buffer, pixels, width, height, r, horizontal = false)
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Each pixel becomes the mean of the 2r+1 pixels around it along one axis (edges repeated). */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val window = 2 * r + 1
        for (line in 0 until lines) {
            fun at(i: Int): Int {
                val k = i.coerceIn(0, length - 1)
                return if (horizontal) src[line * width + k] else src[k * width + line]
            }
            var a = 0
            var red = 0
            var green = 0
            var blue = 0
            for (i in -r..r) {
                val c = at(i)
                a += c ushr 24
                red += (c shr 16) and 0xFF
                green += (c shr 8) and 0xFF
                blue += c and 0xFF
            }
            for (i in 0 until length) {
                val out = ((a / window) shl 24) or ((red / window) shl 16) or ((green / window) shl 8) or (blue / window)
                if (horizontal) dst[line * width + i] = out else dst[i * width + line] = out
                val leaving = at(i - r)
                val entering = at(i + r + 1)
                a += (entering ushr 24) - (leaving ushr 24)
                red += ((entering shr 16) and 0xFF) - ((leaving shr 16) and 0xFF)
                green += ((entering shr 8) and 0xFF) - ((leaving shr 8) and 0xFF)
                blue += (entering and 0xFF) - (leaving and 0xFF)
            }
        }
    }
}
