/*
 * Covers CommonActivity as a host for a fragment named by class in its intent. A route to //common
 * with fragment and light_status_bar params starts it, and the fragment gets the route's query
 * parameters as its arguments. With no fragment extra, or with a class name that doesn't load, the
 * screen finishes during setup.
 */
package com.bytedance.ep.basebusiness.common

import android.content.Intent
import androidx.fragment.app.Fragment
import com.bytedance.router.SmartRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonActivityTest {

    /**
     * Public and nested, with a no-argument constructor, so the screen can create it from its
     * class name.
     */
    class NoticeFragment : Fragment()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theCommonRouteShowsTheNamedFragmentWithTheRouteParameters() {
        assertTrue(SmartRouter.buildRoute(app, "//common?from=push")
            .withParam("fragment", NoticeFragment::class.java.name)
            .withParam("light_status_bar", false)
            .open())
        /**
         * The route only records the started intent here; the test reads it back and launches the
         * screen itself.
         */
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        /**
         * The fragment sits under tag_fragment; the query's from=push becomes an argument, and
         * light_status_bar false turns the status bar colour off.
         */
        val fragment = screen.supportFragmentManager.findFragmentByTag("tag_fragment") as NoticeFragment
        assertEquals("push", fragment.requireArguments().getString("from"))
        assertEquals(false, screen.shouldShowStatusBarColor())
    }

    @Test
    fun withoutAFragmentTheScreenCloses() {
        // No fragment extra at all.
        val screen = Robolectric.buildActivity(CommonActivity::class.java, Intent(app, CommonActivity::class.java)).setup().get()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownFragmentClassClosesTheScreen() {
        // A class name that cannot be loaded.
        val screen = Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", "no.such.Fragment")).setup().get()
        assertTrue(screen.isFinishing)
    }
}
