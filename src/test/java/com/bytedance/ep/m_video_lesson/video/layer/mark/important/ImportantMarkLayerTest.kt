/*
 * Drives the course page end to end against an ApiServer seeded with one course, one lesson, its
 * video and one order, and checks the player's important-mark features. Each test opens the page
 * through the router and waits for playback. Most tests then make a mark with the mark button,
 * which must add exactly one comment row of type 1 whose offset_time is the mark's second. After
 * that, the tests send player events or touch views and poll until the server store or the views
 * show the result. Every opened page is kept in pages so teardown can stop it before the server
 * closes.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.important

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarLayer
import com.bytedance.ep.m_video_lesson.video.layer.widget.SSSeekBar
import com.bytedance.ep.m_video_lesson.videomark.MarkInputDialogFragment
import com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity
import com.bytedance.ep.uikit.bubbleview.BubbleTextView
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.c.c_2
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The course page's important marks: a note written in their panel reaches the server; their countdown shows and leaves. */
@RunWith(RobolectricTestRunner::class)
class ImportantMarkLayerTest {
    /**
     * Replaced before each test and closed after it, so no rows or requests carry over from one
     * test to the next.
     */
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of the pages opened by openPage; teardown pauses, stops and destroys each one
     * before the server is closed.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Sets this property to the local server's URL before any page opens; teardown clears it
        // again.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        // The rows link by id: unit 70 and lesson 71 belong to course 7, video v71 to lesson 71,
        // and order 707 ties user 1 to course 7, the course the router opens.
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
        // video_model is stored as JSON text inside a string field, because row() writes every
        // non-number with toString.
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
    fun importantMarksNoteIsSavedPrivateFromItsTipsBubble() {
        val page = openPage()
        val player = page.binding.mediaView
        val second = markImportant(page)
        val comments = server.store().table("comment", "comment_id")
        // The second comes from the server's comment row, and markImportant already waited until
        // the layer had a mark there, so this lookup is expected to find it.
        val mark = page.obtainMarkLayer()!!.findMark(second)!!

        // nothing sends SHOW_IMPORTANT_MARK, and the full screen toolbar shows a mark's bubble only while the
        // callback's getBufferPercent() is 2 (README): so the event is sent and the toolbar's tips shown here;
        // one tap on the bubble opens one input, the panel's note input
        player.notifyEvent(c_2(PlayerEvent.SHOW_IMPORTANT_MARK))
        // The toolbar layer is reached through the player's state inquirer; its mark layer then
        // draws the tips for this mark into the full-screen bubble, next to the full-screen seek
        // bar.
        val toolbar = player.queryStateInquirer(ToolbarLayer::class.java)!!
        val full = page.findViewById<View>(R.id.fullScreenLayout)
        val bubble = full.findViewById<BubbleTextView>(R.id.videoMarkTips)
        toolbar.getMarkLayer().showMarkTips(mark, 0f, bubble, full.findViewById(R.id.seekBar), toolbar)
        bubble.performClick()
        idle()
        // single() fails if the bubble tap opened no input dialog or more than one.
        val dialog = page.supportFragmentManager.fragments.filterIsInstance<MarkInputDialogFragment>().single()
        // The hint tells this input apart from other dialogs: it must be the question-title text.
        assertEquals(app.getString(R.string.question_title), dialog.requireView().findViewById<EditText>(R.id.etContent).hint)
        val view = dialog.requireView()
        // The padding is deliberate: the stored content is later expected without it, as "Squares
        // first".
        view.findViewById<EditText>(R.id.etContent).setText("  Squares first  ")
        // The code takes whichever of the two public switches is visible and taps it once; first()
        // throws if neither is visible. The later check expects is_public to be false.
        listOf(R.id.switchPublic, R.id.switchPublicP).map { view.findViewById<View>(it) }.first { it.visibility == View.VISIBLE }.performClick()
        view.findViewById<View>(R.id.sendBtn).performClick()

        // markImportant already stored one comment row. Exactly one row with the note's content,
        // and a size of 1 below, means the note is written onto the mark's own row and adds no
        // second row.
        await { comments.where { true }.single().get("content").asString == "Squares first" }
        assertFalse(comments.where { true }.single().get("is_public").asBoolean)
        assertEquals(1, comments.where { true }.size)
    }

    @Test
    fun aMarkMadeInFullScreenLiesOnTheFullScreenSeekBar() {
        val page = openPage()
        val player = page.binding.mediaView
        // The mark is made after entering full screen and after the full-screen bar has a width,
        // so timeToPosition maps the mark's second onto a laid-out bar.
        page.setFullscreen(true)
        idle()
        val bar = page.findViewById<View>(R.id.fullScreenLayout).findViewById<SSSeekBar>(R.id.seekBar)
        await { bar.width > 0 }
        val second = markImportant(page)
        // Two seconds of main-looper time let the new mark reach the full-screen seek bar before
        // it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // the page's marks reach the seek bar: a tap on the mark is the mark's (its tips), the lesson is not moved back to it
        val x = bar.timeToPosition(second, bar.getMaxProgress())
        // A DOWN and an UP at the same x and the same event time form a tap, not a drag.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, 1f, 0))
        }
        idle()
        // Playback must still be past 1000; a seek back to the freshly made mark would have reset
        // it toward the mark's time.
        assertTrue(player.currentPosition > 1000)
    }

    @Test
    fun countdownShowsTheLessonsImportantMarksAndLeavesAfterThreeSeconds() {
        val page = openPage()
        val player = page.binding.mediaView
        markImportant(page)

        player.notifyEvent(c_2(PlayerEvent.SHOW_IMPORTANT_MARK_COUNTDOWN))
        idle()
        // One child per important mark; markImportant made exactly one.
        assertEquals(1, player.findViewById<ImageCountView>(R.id.important_mark_count).childCount)
        val countdown = player.findViewById<TextView>(R.id.tv_countdown)
        // The text starts at 3 and drops by one for each second of looper time: 3, then 2 after
        // one second. After two more seconds, three in all, the countdown view has been removed
        // from the player.
        assertEquals(app.getString(R.string.important_mark_countdown, 3), countdown.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.important_mark_countdown, 2), countdown.text.toString())
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertNull(player.findViewById<View>(R.id.tv_countdown))
    }

    @Test
    fun countdownsReviewOpensTheLessonsMarksAndLeaves() {
        val page = openPage()
        val player = page.binding.mediaView
        // No mark is made here; the review button works from the countdown alone.
        player.notifyEvent(c_2(PlayerEvent.SHOW_IMPORTANT_MARK_COUNTDOWN))
        idle()
        player.findViewById<View>(R.id.tv_review).performClick()
        // The shadow application records the intent the tap started, so its target and extras can
        // be read.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(VideoMarkLessonListActivity::class.java.name, opened.component?.className)
        // Both ids are the seeded ones: course 7, anchored on lesson 71, the lesson that is
        // playing.
        assertEquals(7L, opened.extras?.get("course_id"))
        assertEquals(71L, opened.extras?.get("anchor_lesson_id"))
        assertNull(player.findViewById<View>(R.id.tv_countdown))
    }

    /**
     * Taps the player's mark button and waits for the server to store the comment. single()
     * assumes this is the store's only comment, so the helper must run at most once per test. It
     * asserts comment_type 1 and returns offset_time, and only returns after the page's mark layer
     * has a mark at that second, so callers can look the mark up at once.
     */
    private fun markImportant(page: VideoLessonActivity): Int {
        page.binding.mediaView.findViewById<View>(R.id.markImportant).performClick()
        val comments = server.store().table("comment", "comment_id")
        await { comments.where { true }.isNotEmpty() }
        val second = comments.where { true }.single().also { assertEquals(1, it.get("comment_type").asInt) }.get("offset_time").asInt
        await { page.obtainMarkLayer()!!.findMark(second) != null }
        return second
    }

    /**
     * Opens course 7 through the router as the app does. Robolectric records the started intent
     * rather than launching it, so the activity is built from that intent. setup() brings it to
     * resumed, and waiting for isPlaying means the lesson's data has arrived from the server.
     */
    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }
        return page
    }

    /**
     * Builds a store row. Numbers keep their JSON number type (7L is written as 7), and every
     * other value becomes a string via toString.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Runs every task queued on the main looper whose time has come, without moving the clock
     * forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls done for up to 60 s of wall-clock time. Between tries it runs the main looper and
     * sleeps 10 ms, so replies posted to the main thread get delivered. The final assert checks
     * done once more and fails the test on timeout.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
