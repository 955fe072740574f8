/*
 * Checks that BottomTipsContainer only accepts text updates while a tip is shown. Before showTips,
 * updateTips returns false and the container stays GONE. After showTips it is VISIBLE, updateTips
 * returns true and changes the text of its first child. After dismissTips it is GONE again and
 * updateTips is refused.
 */
package com.bytedance.ep.uikit.widget.video

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomTipsContainerTest {

    @Test
    fun onlyAShownTipTakesANewText() {
        val container = BottomTipsContainer(RuntimeEnvironment.getApplication())
        val text = container.getChildAt(0) as TextView
        assertEquals(View.GONE, container.visibility)

        assertFalse(container.updateTips("Speed 1.5X"))
        assertEquals(View.GONE, container.visibility)

        container.showTips("Volume is low")
        assertEquals(View.VISIBLE, container.visibility)
        // The tip is first shown with one text and then updated, so the update replaces the text
        // of a tip that is already showing rather than opening a new one.
        assertTrue(container.updateTips("Speed 1.5X"))
        assertEquals("Speed 1.5X", text.text.toString())

        container.dismissTips()
        assertEquals(View.GONE, container.visibility)
        assertFalse(container.updateTips("Speed 2X"))
    }
}
