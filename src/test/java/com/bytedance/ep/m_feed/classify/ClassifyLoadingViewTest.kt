/*
 * Exercises ClassifyLoadingView's states on a view built straight from the application context.
 * The states are showLoading, then showErrorAction with a retry action, then hideLoading. Each
 * change is checked through the visibility of the loading image, the error text, the action button
 * and the view itself. The second test checks that an error after hideLoading makes the whole view
 * visible again.
 */
package com.bytedance.ep.m_feed.classify

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassifyLoadingViewTest {

    @Test
    fun loadingThenErrorWithRetryThenHidden() {
        val view = ClassifyLoadingView(RuntimeEnvironment.getApplication())
        val loading = view.findViewById<ImageView>(FeedIds.X)
        val errorTips = view.findViewById<TextView>(FeedIds.av)
        val button = view.findViewById<TextView>(FeedIds.g)

        view.showLoading()
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.GONE, errorTips.visibility)

        var retries = 0
        // The trailing lambda is the retry action; counting its calls shows whether one click
        // reaches it.
        view.showErrorAction("Failed to load", null, "Retry", null) { retries++ }
        assertEquals(View.GONE, loading.visibility)
        assertEquals("Failed to load", errorTips.text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        // the button drops taps within 300 ms of the last accepted one (the clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        button.performClick()
        assertEquals(1, retries)

        view.hideLoading()
        // hideLoading hides the whole view as well as the action button.
        assertEquals(View.GONE, view.visibility)
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun anErrorAfterTheOverlayWasHiddenShowsItAgainWithItsRetryButton() {
        val view = ClassifyLoadingView(RuntimeEnvironment.getApplication())
        view.showLoading()
        view.hideLoading()

        // The error comes after the view is already GONE, so showErrorAction must make the view
        // visible again itself.
        view.showErrorAction("Failed to load", null, "Retry", null) {}
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.VISIBLE, view.findViewById<TextView>(FeedIds.g).visibility)
    }
}
