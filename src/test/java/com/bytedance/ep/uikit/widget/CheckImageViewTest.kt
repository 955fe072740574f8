/*
 * Checks that CheckImageView toggles on a click and shows the checked state in its drawable state.
 * It also checks that its listener's fromUser flag is true only for the click.
 */
package com.bytedance.ep.uikit.widget

import android.app.Application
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
class CheckImageViewTest {

    @Test
    fun aTapTogglesTheBoxAndTheListenerTellsTapsFromCode() {
        val box = CheckImageView(RuntimeEnvironment.getApplication())
        val heard = mutableListOf<Pair<Boolean, Boolean>>()
        box.setOnCheckedChangeListener { _, isChecked, fromUser -> heard += isChecked to fromUser }

        // A click is the one change made as if by the user, so it reports fromUser true.
        box.performClick()
        assertTrue(box.isChecked)
        assertTrue(box.drawableState.contains(android.R.attr.state_checked))
        // toggle() from code flips the state but reports fromUser false.
        box.toggle()
        assertFalse(box.isChecked)
        assertFalse(box.drawableState.contains(android.R.attr.state_checked))
        // Setting false while already unchecked must not call the listener, which is why heard
        // ends with three entries, not four.
        box.isChecked = false
        box.isChecked = true

        assertEquals(listOf(true to true, false to false, true to false), heard)
    }
}
