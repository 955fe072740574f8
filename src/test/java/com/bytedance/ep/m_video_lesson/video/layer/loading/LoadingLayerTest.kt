/*
 * Each test opens course 9's page against a seeded local server through playingLesson and waits
 * for playback. It then finds the LoadingLayout in the player's view tree, sends numbered events
 * to the player with notifyEvent, and reads which loading panels show. The first test checks the
 * layout after events 107 and 109. The second sends 111 and then 107, and lets 600 ms of looper
 * time pass before checking. Teardown ends the one page, if any, before clearing the URL property
 * and closing the server.
 */
package com.bytedance.ep.m_video_lesson.video.layer.loading

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.mediaview.SimpleMediaView
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The loading layer on the course page: gone once the lesson plays, its panel shows while the player buffers. */
@RunWith(RobolectricTestRunner::class)
class LoadingLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Holds the one page a test opens; it stays null until playingLesson runs, and the ?. chain in
     * stopServer then skips ending a page.
     */
    private var page: ActivityController<VideoLessonActivity>? = null

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Set before any page opens, so its requests reach this server.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 9L, "title" to "Physics"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 90L, "course_id" to 9L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 91L, "course_id" to 9L, "title" to "Lesson 91"))
        store.table("video", "video_row_id").insert(row("video_id" to "v91", "lesson_id" to 91L, "uri" to "uri-91",
            "video_model" to "{\"video_id\":\"v91\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 909L, "user_id" to 1L, "course_id" to 9L, "status" to 2L))
    }

    @After
    fun stopServer() {
        page?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLoadingPanelShowsWhileThePlayerBuffers() {
        val player = playingLesson()
        val loading = find(player)
        // Once the lesson plays, the whole loading layout is gone.
        assertEquals(View.GONE, loading.visibility)

        player.notifyEvent(BaseEvent(107))
        // isShown needs the panel and every ancestor to be visible, so it also shows the layout
        // itself came back after 107.
        assertTrue(loading.findViewById<View>(R.id.playLoadingLayout).isShown)
        assertEquals(View.GONE, loading.findViewById<View>(R.id.initLoadingLayout).visibility)

        // After 109 the whole layout is gone again, not just the panel.
        player.notifyEvent(BaseEvent(109))
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun bufferingSoonAfterEvent111KeepsThePanelUp() {
        val player = playingLesson()
        val loading = find(player)

        // The loading view must outlast the delayed hide that event 111 queues for 500 ms later.
        player.notifyEvent(BaseEvent(111))
        player.notifyEvent(BaseEvent(107))
        // 600 ms of looper time passes the 500 ms delay, so any queued hide has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(loading.findViewById<View>(R.id.playLoadingLayout).isShown)
    }

    /**
     * Opens course 9's page from the intent the router started, keeps its controller in page for
     * teardown, and returns the player once it plays.
     */
    private fun playingLesson(): SimpleMediaView {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 9L).open())
        val activity = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { page = it }.get()
        val player = activity.binding.mediaView
        await { player.isPlaying }
        return player
    }

    /**
     * Searches depth first. runCatching turns a child subtree's throw into a try of the next
     * child, and the first match found is returned. It throws NoSuchElementException when no
     * LoadingLayout lies below root.
     */
    private fun find(root: View): LoadingLayout {
        if (root is LoadingLayout) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) runCatching { return find(root.getChildAt(i)) }
        throw NoSuchElementException("LoadingLayout")
    }

    /**
     * Numbers are added as JSON numbers, anything else as its string.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Polls up to 60 real seconds, idling the main looper and sleeping 10 ms each round; the
     * closing assertTrue fails the test on timeout.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
