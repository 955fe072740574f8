/*
 * Runs AnchorShowAnimation through AnimatorBuilder and its AnimatorHandle on an anonymous
 * AnchorLayout that starts gone. After a second of looper time the test checks that the layout is
 * visible at scale 1.
 */
package com.drariza.scene.base.widget.anchor

import android.app.Application
import android.os.Looper
import android.view.View
import com.drariza.scene.base.widget.AnimatorBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * An anchor layout's show animation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnchorAnimationTest {

    @Test
    fun anAnchorLayoutShowsAtFullSize() {
        // AnchorLayout is subclassed anonymously with an empty body so that it can be instantiated
        // here.
        val layout = object : AnchorLayout<View>(RuntimeEnvironment.getApplication()) {}
        layout.visibility = View.GONE
        // also() hands the builder to the AnchorShowAnimation instance, so that instance must be a
        // function taking an AnimatorBuilder.
        AnimatorBuilder.AnimatorHandle(AnimatorBuilder().also(AnchorShowAnimation(layout))).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, layout.visibility)
        assertEquals(1f, layout.scaleX, 0.01f)
    }
}
