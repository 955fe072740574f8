/*
 * Checks CharCountLimitEditBox's limit, its counter label and its text-changed callback. Each test
 * builds a fresh box on a plain activity.
 */
package com.bytedance.ep.m_trade.refund.view.widget

import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_trade.TradeResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharCountLimitEditBoxTest {

    private lateinit var box: CharCountLimitEditBox

    @Before
    fun setUp() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        box = CharCountLimitEditBox(screen, null)
    }

    /**
     * Looked up on each call so every assertion reads the current counter view.
     */
    private fun counter() = box.findViewById<TextView>(TradeResources.Ids.tv_char_count)

    @Test
    fun theLimitCutsTheTextAndTheCounterTurnsRedAtIt() {
        val typed = mutableListOf<String>()
        box.setAfterTextChangedCallback { typed += it.toString() }
        // With a limit of 5, "abc" shows 3/5 as plain text with no spans.
        box.setCharCountLimit(5)
        box.setText("abc")
        assertEquals(View.VISIBLE, counter().visibility)
        assertEquals("3/5", counter().text.toString())
        assertFalse(counter().text is Spanned)

        box.setText("abcdefgh")
        // Eight characters set against a limit of 5 are cut to the first five.
        assertEquals("abcde", box.getText())
        assertEquals("5/5", counter().text.toString())
        // At the limit exactly one colour span appears, covering index 0 to 1, which is the
        // leading "5" of "5/5".
        val spans = (counter().text as Spanned).getSpans(0, 5, ForegroundColorSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(0, (counter().text as Spanned).getSpanStart(spans[0]))
        assertEquals(1, (counter().text as Spanned).getSpanEnd(spans[0]))
        // The callback saw the cut text "abcde", never the eight characters that were set.
        assertEquals(listOf("abc", "abcde"), typed)
    }

    @Test
    fun withoutALimitTheCounterIsHiddenAndTextIsKept() {
        // A limit of -1 hides the counter and leaves the 300-character text uncut.
        box.setCharCountLimit(-1)
        box.setText("a".repeat(300))
        assertEquals(View.INVISIBLE, counter().visibility)
        assertTrue(box.getText().length == 300)
    }
}
