/*
 * Checks that options picked on the player's feedback layer reach the server's app_feedback table.
 * openPage opens the seeded course through the router and waits for playback. openFeedback shows
 * the toolbar, clicks the more layer's feedback item and returns the feedback layer's content
 * view. The tests click option tags, optionally add text through InputDialogFragment, then submit.
 * The generic await polls until exactly one feedback row exists and returns it. Main-looper idling
 * after each click runs the posted work before the next step reads the views.
 */
package com.bytedance.ep.m_video_lesson.video.layer.feedback

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.more.MoreActionLayer
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarLayer
import com.bytedance.ep.uikit.input.InputDialogFragment
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The player's feedback layer, opened from the full-screen more layer's feedback item: what is picked reaches the feedback service. */
@RunWith(RobolectricTestRunner::class)
class FeedbackLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Each opened page is kept so stopServer can destroy all of them before the server closes.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
    }

    @After
    fun stopServer() {
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun anOptionPickedOnTheFeedbackLayerReachesTheFeedbackServiceAndTheLayerCloses() {
        val page = openPage()
        val panel = openFeedback(page)
        val tags = panel.findViewById<ViewGroup>(R.id.v_tag)
        val submit = panel.findViewById<View>(R.id.tv_submit)
        // Submit starts disabled and becomes enabled only once an option is picked.
        assertFalse(submit.isEnabled)
        // The second option is picked. The saved content must equal that option's text exactly.
        tags.getChildAt(1).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // where { true } takes every row. singleOrNull gives null for zero rows and also for two
        // or more, so polling continues in both cases until one row remains or the deadline
        // throws.
        val saved = await { server.store().table("app_feedback", "feedback_id").where { true }.singleOrNull() }
        assertEquals("黑屏", saved.get("content").asString)
        // The saved row also records the page it came from.
        assertEquals("lesson_detail_page", saved.get("from").asString)
        // After submit the layer's content view is GONE, not just invisible.
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun theTextGoesAfterTheOptionsAndAnOptionPickedTwiceIsDropped() {
        val page = openPage()
        val panel = openFeedback(page)
        val tags = panel.findViewById<ViewGroup>(R.id.v_tag)
        // The clicks go to options 0, 2, 1, 2. The second click on option 2 removes it, so options
        // 0 and 1 remain.
        tags.getChildAt(0).performClick()
        tags.getChildAt(2).performClick()
        tags.getChildAt(1).performClick()
        tags.getChildAt(2).performClick()
        // Clicking the content field opens an InputDialogFragment. Idling lets it attach so it can
        // be found by its tag.
        panel.findViewById<View>(R.id.tv_content).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = page.supportFragmentManager.findFragmentByTag("InputDialogFragment") as InputDialogFragment
        // The text has surrounding spaces. The expected content holds it trimmed.
        input.requireView().findViewById<EditText>(R.id.base_inputEdit).setText("  stutters  ")
        input.requireView().findViewById<View>(R.id.base_confirmText).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Submit is clicked without idling after it. The await below runs the looper while
        // polling.
        panel.findViewById<View>(R.id.tv_submit).performClick()

        val saved = await { server.store().table("app_feedback", "feedback_id").where { true }.singleOrNull() }
        // The expected content has option 0's text, "/", option 1's text, then a newline and the
        // trimmed text.
        assertEquals("卡顿/黑屏\nstutters", saved.get("content").asString)
    }

    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        // takeIf turns false into null, so the generic await keeps polling until the player plays.
        await { page.binding.mediaView.isPlaying.takeIf { it } }
        return page
    }

    /** The toolbar's more button in full screen shows the more layer, whose feedback item opens the feedback layer. */
    private fun openFeedback(page: VideoLessonActivity): View {
        val player = page.binding.mediaView
        // Shows the toolbar controls, and idling applies that before the more layer is looked up.
        player.queryStateInquirer(ToolbarLayer::class.java)!!.setControlsShown(true, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails with a ClassCastException if that layer is not a MoreActionLayer.
        val more = player.b(LayerIds.instance.moreLayerIndex) as MoreActionLayer
        (more.getContentLayout() as View).findViewById<View>(R.id.tv_more_feedback).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The feedback layer is looked up only after the click has been idled through. Its content
        // view must then be VISIBLE.
        val panel = (player.b(LayerIds.feedbackLayerId()) as FeedbackLayer).getContentLayout() as View
        assertEquals(View.VISIBLE, panel.visibility)
        return panel
    }

    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Returns the first non-null value found within 60 real seconds. On timeout it throws an
     * AssertionError, and the last value is not checked again.
     */
    private fun <T : Any> await(found: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        var value = found()
        while (value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            value = found()
        }
        return value ?: throw AssertionError("not reached in time")
    }
}
