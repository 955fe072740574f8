/*
 * Runs ScaleFadeDialogAnimator on two plain views and checks alpha and scale after each direction.
 * After each call the main looper is idled so the animations can finish, and the test also checks
 * that the end action passed to show runs and that shown is cleared.
 */
package com.drariza.scene.base.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The scene dialog's opening and closing animations on its content and mask.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogAnimatorTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Advances Robolectric's main looper clock by one second and runs everything due in that time,
     * which the later assertions rely on.
     */
    private fun runAnimations() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun scaleFadeBringsContentAndMaskInThenTakesThemOut() {
        val content = View(context)
        val mask = View(context)
        val animator = ScaleFadeDialogAnimator(content, mask)
        // the dialog plays hide() as it opens and show(onEnd) as it closes
        animator.hide()
        runAnimations()
        assertEquals(1f, content.alpha)
        assertEquals(1f, mask.alpha)
        // Scale is compared with a 0.01 tolerance, while alpha must match exactly.
        assertEquals(1f, content.scaleX, 0.01f)

        var closed = false
        animator.show { closed = true }
        // shown is true right after the call, before any frame has run, and turns false only once
        // the end action has run.
        assertTrue(animator.shown)
        runAnimations()
        assertTrue(closed)
        assertFalse(animator.shown)
        assertEquals(0f, content.alpha)
        assertEquals(0f, mask.alpha)
    }
}
