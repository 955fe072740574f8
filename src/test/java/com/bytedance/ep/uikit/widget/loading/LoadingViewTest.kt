/*
 * Moves a LoadingView from loading to an error with a retry button and then to hidden. It checks
 * the loading animation's visibility, the error text and button label, and that two quick clicks
 * run the retry action once.
 */
package com.bytedance.ep.uikit.widget.loading

import android.view.View
import android.widget.TextView
import com.bytedance.ep.uikit.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoadingViewTest {

    @Test
    fun loadingGivesWayToAnErrorWithARetryButton() {
        val app = RuntimeEnvironment.getApplication()
        val view = LoadingView(app)
        val animation = view.findViewById<View>(ResourceIds.ViewIds.loading)

        view.showLoading()
        assertEquals(View.VISIBLE, animation.visibility)

        var retries = 0
        // The nulls leave out the parts of the error view this test does not use; the lambda is
        // the retry action.
        view.showErrorAction("Network error", null, "Retry", null) { retries++ }
        val button = view.findViewById<TextView>(ResourceIds.ViewIds.center_btn)
        assertEquals(View.GONE, animation.visibility)
        assertEquals("Network error", view.findViewById<TextView>(ResourceIds.ViewIds.loading_tips).text.toString())
        assertEquals("Retry", button.text.toString())
        // Clicks are taken 300 ms apart at the least.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        button.performClick()
        button.performClick()
        // Only the first of the two clicks reached the retry action.
        assertEquals(1, retries)

        // Hiding leaves the animation gone as well, as it was under the error.
        view.hideLoading()
        assertEquals(View.GONE, animation.visibility)
    }
}
