/*
 * Checks LoadFailView by itself, outside any player. A tap on the view's body leaves the retry
 * callback uncalled and the view shown. A tap on its retry button calls the callback once and
 * hides the view.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.loadfail

import android.app.Application
import android.view.View
import com.bytedance.ep.m_gallery.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Runs under a plain Application instead of the manifest's application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadFailViewTest {

    @Test
    fun retryRunsTheCallbackAndHidesButATapElsewhereDoesNot() {
        // Counts the callback runs, so a second call would show up as 2 instead of 1.
        var retries = 0
        val view = LoadFailView(RuntimeEnvironment.getApplication())
        view.onRetry = { retries++ }
        view.show()

        view.performClick()
        assertEquals(0, retries)
        assertEquals(View.VISIBLE, view.visibility)

        view.findViewById<View>(R.id.video_retry_btn).performClick()
        assertEquals(1, retries)
        assertEquals(View.GONE, view.visibility)
    }
}
