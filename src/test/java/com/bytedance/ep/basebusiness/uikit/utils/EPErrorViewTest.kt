/*
 * Shows EPErrorView in an activity and checks its message: the normal error text joined to the
 * highlighted text by a full-width comma. It also checks that a tap on the normal part does not
 * call the retry callback, while a tap on the highlighted part calls it once.
 */
package com.bytedance.ep.basebusiness.uikit.utils

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.uikit.widget.ClickableSpanMovementMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EPErrorViewTest {

    @Test
    fun onlyTheHighlightedPartRunsTheRetry() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errorView = EPErrorView(screen)
        screen.setContentView(errorView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        var retries = 0
        // Counts the calls to the retry callback.
        errorView.setOnErrorClickCallBack { retries++ }
        shadowOf(Looper.getMainLooper()).idle()

        val text = errorView.findViewById<TextView>(R.id.homework_error_tv)
        val normal = screen.getString(R.string.default_normal_error_text)
        assertEquals("$normal，${screen.getString(R.string.default_high_light)}", text.text.toString())
        // taps reach the spans through the uikit's movement method
        assertSame(ClickableSpanMovementMethod.getInstance(), text.movementMethod)
        // last() throws when no ClickableSpan covers the offset, so both offsets used must lie
        // inside a span.
        fun spanAt(offset: Int) = (text.text as Spanned).getSpans(offset, offset, ClickableSpan::class.java).last()

        // Offset 1 falls in the normal text, and its span's click leaves the count at 0.
        spanAt(1).onClick(text)
        assertEquals(0, retries)
        // Length minus 2 falls inside the highlighted text at the end, and its span runs the
        // retry.
        spanAt(text.text.length - 2).onClick(text)
        assertEquals(1, retries)
    }
}
