/*
 * Checks WebUIErrorProcessor.show(root, show, code) on two roots. With false on a bare root it
 * adds nothing, and repeated shows on one root keep a single error view. Code 10000000 shows
 * error_text and 42 shows default_error_text. Showing on a second root takes the view off the
 * first, and false removes it.
 */
package com.bytedance.ep.webui

import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebUIErrorProcessorTest {

    @Test
    fun showsOneErrorViewPerRootWithTheCodesTextAndMovesOrHidesIt() {
        val context = RuntimeEnvironment.getApplication()
        val first = FrameLayout(context)
        val second = FrameLayout(context)
        val processor = WebUIErrorProcessor()

        processor.show(first, false, 0)
        assertEquals(0, first.childCount)

        processor.show(first, true, 10000000)
        processor.show(first, true, 10000000)
        assertEquals(1, first.childCount)
        assertEquals(context.getString(R.string.error_text),
            first.findViewById<TextView>(R.id.title).text.toString())

        // first ends empty, so the error view is moved to second rather than copied.
        processor.show(second, true, 42)
        assertEquals(0, first.childCount)
        assertEquals(context.getString(R.string.default_error_text),
            second.findViewById<TextView>(R.id.title).text.toString())

        processor.show(second, false, 0)
        assertEquals(0, second.childCount)
    }
}
