/*
 * Drives TopDanmakuLayer through a MeteorController on a 400×300 surface with two top lines. Items
 * are queued with addData, and each advance(t) places, replaces or removes them. The message
 * listener records each show and removal in order, and shown() reads the text and y of the items
 * the layer would draw. Separate tests cover line reuse and timing, dropping items when the line
 * count falls, touch hit-testing, and per-item text measurement.
 */
package com.alvabex.common.meteor.render.layer.top

import android.app.Application
import android.graphics.Paint
import android.graphics.Typeface
import android.os.SystemClock
import android.view.MotionEvent
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.render.item.text.TextData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopDanmakuLayerTest {

    private val controller = MeteorController()
    /**
     * The layer takes the controller's cache pool and is then added to the controller in init.
     */
    private val layer = TopDanmakuLayer(controller, controller.cachePool)
    private val messages = mutableListOf<String>()

    init {
        controller.getConfig().getTopConfig().apply {
            setLineCount(2)
            setLineHeight(50f)
            setLineMargin(10f)
            setMarginTop(20f)
            setMinShowTime(48)
        }
        controller.getConfig().getCommonConfig().setShowDuration(160)
        controller.addRenderLayer(layer)
        controller.setSize(400, 300)
        // A message with what 1000 is recorded as "shown", any other as "gone".
        controller.messageListener = { messages.add("${if (it.what == 1000) "shown" else "gone"} ${(it.data as TextData).text}") }
    }

    @Test
    fun pinnedItemsTakeFreeLinesCentredAndLeaveAfterTheirTime() {
        controller.addData(listOf(text("a", 0), text("bb", 0), text("ccc", 0), text("late", 500)))

        // advance(0) returns 2 here, the two items placed, and "ccc" finds no free line.
        assertEquals(2, controller.advance(0))
        assertEquals(listOf("a" to 20f, "bb" to 80f), shown().map { it.first to it.second })
        // Each item is centred: x = (400 - width) / 2.
        layer.collectDrawingItems().forEach { assertEquals((400f - it.width) / 2, it.x, 0.01f) }
        assertEquals(listOf("shown a", "shown bb"), messages)

        // "ccc" waits until the first line's item has been up for the minimum time.
        controller.advance(16)
        // At 32 ms "a" has been up less than the 48 ms minimum, so "ccc" still waits.
        controller.advance(32)
        assertEquals(listOf("a", "bb"), shown().map { it.first })
        controller.advance(48)
        assertEquals(listOf("ccc" to 20f, "bb" to 80f), shown().map { it.first to it.second })
        assertEquals(listOf("shown a", "shown bb", "gone a", "shown ccc"), messages)

        // Each item stays for the show duration (10 frames), then its line is free.
        for (t in 64L..144L step 16) {
            controller.advance(t)
        }
        // "ccc", shown at 48, is still up at 144 while "bb", shown at 0, has left; by 192 "ccc"
        // has gone too.
        assertEquals(listOf("ccc"), shown().map { it.first })
        assertEquals("gone bb", messages.last())
        for (t in 160L..192L step 16) {
            controller.advance(t)
        }
        assertEquals(emptyList<String>(), shown().map { it.first })

        // With both lines free, "late" (time 500) takes the first line at y 20.
        controller.advance(500)
        assertEquals(listOf("late" to 20f), shown().map { it.first to it.second })
    }

    @Test
    fun fewerLinesGiveBackTheirItemsAndTouchesFindTheItemUnderThem() {
        controller.addData(listOf(text("a", 0), text("bb", 0)))
        controller.advance(0)
        val second = layer.collectDrawingItems()[1]
        // A touch at the centre of the second item hits "bb", and a touch at (1, 1), above the
        // first line's y of 20, hits nothing.
        val hit = controller.dispatchTouch(down(second.x + second.width / 2, second.y + second.height / 2))
        assertEquals("bb", (hit!!.getTouchedItem()!!.data as TextData).text)
        assertNull(controller.dispatchTouch(down(1f, 1f)))

        controller.getConfig().getTopConfig().setLineCount(1)
        assertEquals(listOf("a"), shown().map { it.first })
        assertTrue(messages.contains("gone bb"))
    }

    /**
     * Native graphics mode makes Paint.measureText measure real glyphs, so the typeface and size
     * affect the width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anItemIsMeasuredInItsOwnTextSizeAndTypeface() {
        val size = controller.getConfig().text.size * 2
        controller.addData(listOf(text("mono", 0).apply { textSize = size; typeface = Typeface.MONOSPACE }))
        controller.advance(0)
        // A fresh Paint with the item's own size and typeface gives the width the layer must
        // report.
        val expected = Paint().apply { textSize = size; typeface = Typeface.MONOSPACE }.measureText("mono")
        assertEquals(expected, layer.collectDrawingItems().single().width, 0.01f)
    }

    /**
     * Pairs each drawn item's text with its y, in the layer's drawing order.
     */
    private fun shown() = layer.collectDrawingItems().map { (it.data as TextData).text.toString() to it.y }

    private fun text(content: String, at: Long) = TextData().apply {
        text = content
        time = at
        layer = 1002
    }

    /**
     * Builds a single-pointer ACTION_DOWN whose down and event times are both now.
     */
    private fun down(x: Float, y: Float): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)
    }
}
