/*
 * Drives the course page through the router against a local API server. The server is seeded with
 * course 7, lessons 71 and 72 with 600 s videos, a paid order and a play history entry for lesson
 * 72. Each test opens the page with open(), which asserts that the router starts
 * VideoLessonActivity, builds that intent with Robolectric and keeps the controller so teardown
 * can take the page down. Playback position moves with the main looper's clock, so idling for a
 * set duration gives exact position changes. Tests that need extra lessons, surveys or goods add
 * rows to the store before they open the page.
 */
package com.bytedance.ep.m_video_lesson.root

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.detail_fragment.VideoLessonMultiTabFragment
import com.bytedance.ep.m_video_lesson.lesson.HorizontalOutlineFragment
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseFooterDelegate
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseInfoViewHolder
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseRecommendItem
import com.bytedance.ep.m_video_lesson.lesson.viewholder.SurveyCardItem
import com.bytedance.ep.m_video_lesson.recommend.goodscard.RecommendCellItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.category.listing.OpenAllLessonListPageHost
import com.bytedance.ep.m_video_lesson.category.model.intent.ComponentInteroperationIntent
import com.bytedance.ep.m_video_lesson.category.model.state.HorizontalLocalRefreshState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.bytedance.ep.m_video_lesson.panel.BottomMoreActionPanel
import com.bytedance.ep.m_video_lesson.panel.SimpleBottomListDialog
import com.bytedance.ep.m_video_lesson.panel.SpeedPanel
import com.bytedance.ep.m_video_lesson.panel.TimedPausePanel
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardBallView
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardBottomPanelFragment
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardController
import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarLayer
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.more.MoreActionLayer
import androidx.appcompat.widget.SwitchCompat
import com.bytedance.router.RouteBuilder
import com.ss.android.videoshop.context.VideoContext
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.ttvideoengine.Resolution
import epserver.ApiServer
import java.time.Duration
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

/** The course page, opened by its route: the course's lessons from the server, and a lesson playing. */
@RunWith(RobolectricTestRunner::class)
class VideoLessonActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Each controller that open() creates is kept here, so stopServer can pause, stop and destroy
     * every page before the server closes.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra", "version" to 3L))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        for (id in listOf(71L, 72L)) {
            store.table("lesson", "lesson_id").insert(row("lesson_id" to id, "course_id" to 7L, "title" to "Lesson $id"))
            // Each video links to its lesson by lesson_id. Its uri, uri-71 or uri-72, is what the
            // player's play key is compared against.
            store.table("video", "video_row_id").insert(row("video_id" to "v$id", "lesson_id" to id, "uri" to "uri-$id", "duration" to 600.0))
        }
        // bought, and lesson 72 was the last one played
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        // The first test relies on this record: it expects lesson 72 to be current, not lesson 71,
        // which is listed first.
        store.table("play_history", "record_id").insert(row("record_id" to 1L, "user_id" to 1L, "course_id" to 7L, "lesson_id" to 72L))
    }

    @After
    fun stopServer() {
        // leaving each page stops its growth timer, which would send on to the next test's server
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCoursePageOpensWithTheCoursesLessonsAndPlaysTheLastOnePlayed() {
        val page = open { it.withParam("course_id", "7") }
        // Playback starts only after the course and play info arrive from the server, so the test
        // waits for isPlaying before it reads any page state.
        await { page.binding.mediaView.isPlaying }

        // Lessons are listed in course order, 71 then 72, even though the current lesson is 72.
        assertEquals(listOf(71L, 72L), page.category.getLessonState().allLessons.map { it.lessonInfo?.lessonId })
        assertEquals(7L, page.courseDetail2?.course?.courseInfo?.courseId)
        assertEquals(72L, page.currentLessonId)
        // The play key is the video's uri, so uri-72 confirms that the player was handed lesson
        // 72's video and not only the lesson id.
        assertEquals("uri-72", page.binding.mediaView.playEntity.playKey)
        assertEquals(View.VISIBLE, page.binding.contentFrame.visibility)
        // no purchase was made on this page: its purchase-success panel stays hidden
        assertEquals(View.GONE, page.binding.buySuccessView.visibility)
        // below the player, the bought course's lesson tab
        val tabs = page.supportFragmentManager.findFragmentByTag("VideoLessonMultiTabFragment") as VideoLessonMultiTabFragment
        await { tabs.childFragmentManager.fragments.any { it is HorizontalOutlineFragment } }
        val outline = tabs.childFragmentManager.fragments.first { it is HorizontalOutlineFragment } as HorizontalOutlineFragment
        val rows = outline.requireView().findViewById<RecyclerView>(R.id.lesson_list_rv)
        // There is one row per lesson once the tab has bound the page's lessons.
        await { rows.adapter?.itemCount == 2 }
        // closing the all-lessons page tells the tab's listeners and redraws its rows from the page's lessons
        var allLessonsOpen: Boolean? = null
        outline.openAllObserver += object : OpenAllLessonListPageHost.OpenAllLessonListPageListener {
            override fun onVisibilityChanged(visible: Boolean) {
                allLessonsOpen = visible
            }
        }
        // An empty refresh state clears the rows first, so the later count of 2 can only come from
        // the redraw that the intent triggers.
        outline.updateHorizontalList(HorizontalLocalRefreshState(emptyList(), false, false))
        assertEquals(0, rows.adapter?.itemCount)
        // The intent is handled in the page's lifecycle scope, and it completes while the await
        // below idles the main looper.
        page.lifecycleScope.launch { page.category.handleIntent(ComponentInteroperationIntent(false)) }
        await { rows.adapter?.itemCount == 2 }
        // allLessonsOpen starts as null, so false proves the listener was called with visible =
        // false, not just left unset.
        assertEquals(false, allLessonsOpen)
    }

    @Test
    fun aMarkOpensItsLessonAtItsTimeWhichMovesWhilePlayingAndHoldsWhenPaused() {
        // course_id is a Long here and a String in other tests, and the page opens either way.
        // offset_time 30 is in seconds, which gives a start position of 30 000 ms.
        val page = open { it.withParam("course_id", 7L).withParam("anchor_lesson_id", "71").withParam("offset_time", 30) }
        await { page.binding.mediaView.isPlaying }
        assertEquals(71L, page.currentLessonId)
        // it starts at the mark's time (the wait for it to play may have let a few ms run)
        val start = page.binding.mediaView.currentPosition
        assertTrue(start in 30_000L until 30_500L)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // At normal speed, idling 5 s of looper time moves the position by exactly 5 000 ms.
        assertEquals(start + 5_000L, page.binding.mediaView.currentPosition)

        page.pausePlayback()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(page.binding.mediaView.isPlaying)
        // Another 5 s of idling after pausePlayback leaves the position at start + 5 000, so the
        // position stops moving once playback is paused.
        assertEquals(start + 5_000L, page.binding.mediaView.currentPosition)
    }

    @Test
    fun aCourseTheServerLacksShowsARetryThatOpensItOnceItIsThere() {
        val page = open { it.withParam("course_id", 8L) }
        // The retry label comes from the base business module's resources, not from this module's
        // R.
        val retryText = page.getString(com.bytedance.ep.basebusiness.R.string.load_retry)
        // Course 8 has no rows yet, so loading fails and the loading view shows the retry text.
        // findText searches the view tree for that text.
        await { findText(page.binding.loadingView, retryText)?.isShown == true }
        assertFalse(page.binding.mediaView.isPlaying)

        val store = server.store()
        // These rows make course 8 loadable, with lesson 81 and a paid order, so a retry on the
        // same page instance can succeed.
        store.table("course", "course_id").insert(row("course_id" to 8L, "title" to "Geometry"))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 81L, "course_id" to 8L))
        store.table("video", "video_row_id").insert(row("video_id" to "v81", "lesson_id" to 81L, "uri" to "uri-81"))
        store.table("order", "order_no").insert(row("order_no" to 708L, "user_id" to 1L, "course_id" to 8L, "status" to 2L))
        // the retry button takes clicks from 300 ms after the start on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findText(page.binding.loadingView, retryText)!!.performClick()
        await { page.binding.mediaView.isPlaying }
        // The page instance is unchanged, so lesson 81 being current shows that the retry fetched
        // the course again.
        assertEquals(81L, page.currentLessonId)
        assertEquals(View.VISIBLE, page.binding.contentFrame.visibility)
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when no view matches, which the await above treats as not shown yet.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theSpeedChosenOnTheSpeedPanelMovesThePlayingLessonFaster() {
        val page = open { it.withParam("course_id", 7L).withParam("anchor_lesson_id", "71") }
        await { page.binding.mediaView.isPlaying }

        // The panel is a dialog fragment tagged speed_panel. Idling runs the fragment transaction
        // so the fragment can be found by that tag.
        SpeedPanel.showSpeedPanel(page, null)
        shadowOf(Looper.getMainLooper()).idle()
        val panel = page.supportFragmentManager.findFragmentByTag("speed_panel") as SimpleBottomListDialog
        val rows = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The recycler creates its child rows only when it is laid out, so the test measures it
        // and lays it out at 1000 by 2000 px itself.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 2000)
        val texts = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textView)!!.text.toString() }
        // When 1.5X is missing, the assertion message lists every row text, and an index of -1
        // never reaches getChildAt.
        val row = rows.getChildAt(texts.indexOf("1.5X").also { assertTrue(texts.toString(), it >= 0) })
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val before = page.binding.mediaView.currentPosition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // At 1.5x, 4 s of looper time moves the position by 4 000 × 1.5 = 6 000 ms.
        assertEquals(before + 6_000L, page.binding.mediaView.currentPosition)
        assertEquals(1.5f, VideoContext.getVideoContext(page).playbackParams.speed)
    }

    @Test
    fun aTimedPauseAtTheLessonsEndStopsItJustBeforeTheEnd() {
        // a lesson whose play info gives the player its 600 s
        server.store().table("lesson", "lesson_id").insert(row("lesson_id" to 73L, "course_id" to 7L))
        server.store().table("video", "video_row_id").insert(row("video_id" to "v73", "lesson_id" to 73L, "uri" to "uri-73",
            "video_model" to "{\"video_id\":\"v73\",\"video_duration\":600}"))
        // Starting at 590 s leaves 10 s to the 600 s end; a stop one second early falls about 9 s
        // in.
        val page = open { it.withParam("course_id", 7L).withParam("anchor_lesson_id", "73").withParam("offset_time", 590) }
        await { page.binding.mediaView.isPlaying }

        TimedPausePanel.showTimedPausePanel(page, null)
        shadowOf(Looper.getMainLooper()).idle()
        val panel = page.supportFragmentManager.findFragmentByTag("timed_pause_panel") as SimpleBottomListDialog
        val rows = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 2000)
        val texts = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textView)!!.text.toString() }
        // The row is matched by the text the option itself defines, so a change to that label does
        // not break the lookup.
        rows.getChildAt(texts.indexOf(TimedPauseController.TimeOffOption.PAUSE_ON_COMPLETE.text).also { assertTrue(texts.toString(), it >= 0) }).performClick()
        assertEquals(TimedPauseController.TimeOffOption.PAUSE_ON_COMPLETE, TimedPauseController.timeOffOption)

        // the lesson's 600 s end less a second, from about 590 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        // After 7 s the position is about 597 s, short of the 599 s stop, so the lesson is still
        // playing.
        assertTrue(page.binding.mediaView.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three more seconds reach about 600 s, past the 599 s stop.
        assertFalse(page.binding.mediaView.isPlaying)
        // The stop lands between 598 000 and 600 000 ms, which allows for the few ms run before
        // the option was chosen.
        assertTrue(page.binding.mediaView.currentPosition in 598_000L until 600_000L)
        // After it fires, the option goes back to CLOSE, so the pause applies once.
        assertEquals(TimedPauseController.TimeOffOption.CLOSE, TimedPauseController.timeOffOption)
    }

    @Test
    fun aTimedPauseTellsItsListenersWhenItStopsTheFullScreenLessonNotWhenSet() {
        val page = open { it.withParam("course_id", "7") }
        await { page.binding.mediaView.isPlaying }
        // Full screen is set first, so the check covers the pause stopping the full-screen lesson.
        page.setFullscreen(true)
        var autoPauses = 0
        val listener = object : TimedPauseController.PauseListener {
            override fun onAutoPause() { autoPauses++ }
        }
        TimedPauseController.addListener(listener)
        try {
            // Scheduling alone must not notify the listener: the count stays 0 until looper time
            // passes the 2 000 ms given here.
            TimedPauseController.scheduleTimeOff(TimedPauseController.TimeOffOption.PAUSE_ON_COMPLETE, 2_000L)
            assertEquals(0, autoPauses)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertFalse(page.binding.mediaView.isPlaying)
            assertEquals(1, autoPauses)
        } finally {
            // The controller is shared across tests, so the listener is removed in finally, even
            // when an assertion fails.
            TimedPauseController.removeListener(listener)
        }
    }

    @Test
    fun theMoreActionPanelsLoopItemPlaysTheLessonAgainFromItsStartAtItsEnd() {
        server.store().table("lesson", "lesson_id").insert(row("lesson_id" to 73L, "course_id" to 7L))
        server.store().table("video", "video_row_id").insert(row("video_id" to "v73", "lesson_id" to 73L, "uri" to "uri-73",
            "video_model" to "{\"video_id\":\"v73\",\"video_duration\":600}"))
        // Offset 595 leaves 5 s to the 600 s end, so the 10 s idled below runs past the end and
        // about 5 s into the repeat.
        val page = open { it.withParam("course_id", 7L).withParam("anchor_lesson_id", "73").withParam("offset_time", 595) }
        await { page.binding.mediaView.isPlaying }

        // the toolbar asks the page's toolbar handler for the more actions (half screen: the bottom panel)
        page.binding.mediaView.queryStateInquirer(ToolbarLayer::class.java)!!.setControlsShown(false, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The panel is found by its own tag constant, which the half-screen request shows.
        val panel = page.supportFragmentManager.findFragmentByTag(BottomMoreActionPanel.MORE_ACTION_PANEL) as BottomMoreActionPanel
        val rows = panel.requireView().findViewById<RecyclerView>(R.id.actionList)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 2000)
        val texts = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.actionText)!!.text.toString() }
        // The row is found by its visible label text; when the label is missing, the assertion
        // message lists every label.
        rows.getChildAt(texts.indexOf("循环播放").also { assertTrue(texts.toString(), it >= 0) }).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // past the lesson's 600 s end it goes on from its start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(page.binding.mediaView.isPlaying)
        // A position below 10 000 ms proves playback wrapped to the start instead of stopping at
        // 600 s.
        assertTrue(page.binding.mediaView.currentPosition.toString(), page.binding.mediaView.currentPosition < 10_000L)
    }

    @Test
    fun theResolutionChosenFromTheMoreActionPanelPlaysThatStream() {
        server.store().table("lesson", "lesson_id").insert(row("lesson_id" to 74L, "course_id" to 7L))
        server.store().table("video", "video_row_id").insert(row("video_id" to "v74", "lesson_id" to 74L, "uri" to "uri-74",
            "video_model" to """{"video_id":"v74","video_duration":600,"video_list":{"video_1":{"definition":"720p","main_url":"u720"},"video_2":{"definition":"1080p","main_url":"u1080"}}}"""))
        val page = open { it.withParam("course_id", 7L).withParam("anchor_lesson_id", "74") }
        await { page.binding.mediaView.isPlaying }

        page.binding.mediaView.queryStateInquirer(ToolbarLayer::class.java)!!.setControlsShown(false, false)
        shadowOf(Looper.getMainLooper()).idle()
        val more = page.supportFragmentManager.findFragmentByTag(BottomMoreActionPanel.MORE_ACTION_PANEL) as BottomMoreActionPanel
        val actions = more.requireView().findViewById<RecyclerView>(R.id.actionList)!!
        actions.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        actions.layout(0, 0, 1000, 2000)
        val texts = (0 until actions.childCount).map { actions.getChildAt(it).findViewById<TextView>(R.id.actionText)!!.text.toString() }
        actions.getChildAt(texts.indexOf(page.getString(R.string.play_resolution)).also { assertTrue(texts.toString(), it >= 0) }).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the model's two streams, the highest first
        val panel = page.supportFragmentManager.findFragmentByTag("resolution") as SimpleBottomListDialog
        val rows = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 2000)
        assertEquals(2, rows.childCount)
        // With the highest stream first, row 1 is the 720p stream, so the player's main url must
        // be u720.
        rows.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Resolution.SuperHigh, page.binding.mediaView.r())
        assertEquals("u720", page.binding.mediaView.currentVideoInfo.mainUrl)
        assertTrue(page.binding.mediaView.isPlaying)
    }

    @Test
    fun theFullScreenMoreActionLayersLoopSwitchLoopsTheLesson() {
        server.store().table("lesson", "lesson_id").insert(row("lesson_id" to 75L, "course_id" to 7L))
        server.store().table("video", "video_row_id").insert(row("video_id" to "v75", "lesson_id" to 75L, "uri" to "uri-75",
            "video_model" to "{\"video_id\":\"v75\",\"video_duration\":600}"))
        val page = open { it.withParam("course_id", 7L).withParam("anchor_lesson_id", "75") }
        await { page.binding.mediaView.isPlaying }

        val layer = page.binding.mediaView.b(LayerIds.instance.moreLayerIndex) as MoreActionLayer
        val panel = layer.getContentLayout() as View
        // The layer's content starts GONE and shows only after the full-screen request below.
        assertEquals(View.GONE, panel.visibility)
        // the toolbar's more button in full screen asks the page's handler for the player's more-action layer
        page.binding.mediaView.queryStateInquirer(ToolbarLayer::class.java)!!.setControlsShown(true, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, panel.visibility)
        // The switch is clicked rather than set directly, so its click handling runs.
        panel.findViewById<SwitchCompat>(R.id.toggle_more_loop_mode)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(VideoContext.getVideoContext(page)!!.w())
    }

    @Test
    fun thePunchCardPanelShowsTheStudyTimeWhileOpenAndLeavesTheBallsWhenClosed() {
        val page = open { it.withParam("course_id", "7") }
        await { page.binding.mediaView.isPlaying }

        val panel = PunchCardBottomPanelFragment()
        panel.show(page.supportFragmentManager, PunchCardBottomPanelFragment.PUNCH_CARD_BOTTOM_TAG)
        // Once shown, the panel puts itself in the controller's ball timer map, and its time text
        // starts at 00:00.
        await { PunchCardController.ballTimersMap.containsKey(panel) }
        await { panel.view?.findViewById<TextView>(R.id.punch_card_time)?.text == "00:00" }
        assertTrue(PunchCardController.isTimerEnabled)

        panel.dismiss()
        // Dismissing the panel takes it out of the map, and the timer flag goes off with it.
        await { !PunchCardController.ballTimersMap.containsKey(panel) }
        assertFalse(PunchCardController.isTimerEnabled)
    }

    @Test
    fun theHalfScreenToolbarsButtonShowsThePunchCardBallOnThePlayer() {
        val page = open { it.withParam("course_id", "7") }
        await { page.binding.mediaView.isPlaying }

        val media = page.binding.mediaView
        // single() asserts that the media view has exactly one ball child, and the ball starts
        // hidden.
        val ball = (0 until media.childCount).map { media.getChildAt(it) }.single { it is PunchCardBallView } as PunchCardBallView
        assertEquals(View.GONE, ball.visibility)
        // A click on the button with id fullscreenBtn is what shows the ball and starts its timer
        // here.
        media.findViewById<View>(R.id.fullscreenBtn)!!.performClick()
        await { PunchCardController.ballTimersMap.containsKey(ball) }
        assertTrue(PunchCardController.isTimerEnabled)
        assertEquals(View.VISIBLE, ball.visibility)

        ball.dismiss()
        // The ball leaves the map as soon as dismiss() returns, with no looper idling in between.
        assertFalse(PunchCardController.ballTimersMap.containsKey(ball))
    }

    @Test
    fun theBoughtCoursesLessonTabShowsItsTeacherItsPunchCardItsSurveyAndACourseRecommendedWithIt() {
        val store = server.store()
        // The teacher is added to course 7's existing row, which lets the course info row show the
        // name.
        store.table("course", "course_id").get(7L)!!.add("main_teacher", row("user_id" to 90L, "name" to "Ms Lin"))
        store.table("incentive_config", "config_id").insert(row("config_id" to 1L, "activity_entrance" to "sslocal://medal_detail"))
        store.table("goods", "goods_id").insert(row("goods_id" to 21L, "goods_id_str" to "21", "title" to "Geometry"))
        // the course quality survey (type 2) asked while learning
        store.table("survey_card", "survey_type").insert(row("survey_type" to 2L, "object_id" to 7L, "Title" to "How is Algebra?"))
        val page = open { it.withParam("course_id", "7") }
        await { page.binding.mediaView.isPlaying }

        val tabs = page.supportFragmentManager.findFragmentByTag("VideoLessonMultiTabFragment") as VideoLessonMultiTabFragment
        await { tabs.childFragmentManager.fragments.any { it is HorizontalOutlineFragment } }
        val outline = tabs.childFragmentManager.fragments.first { it is HorizontalOutlineFragment } as HorizontalOutlineFragment
        val rows = outline.requireView().findViewById<RecyclerView>(R.id.outline_rows)
        // At least five rows are expected: course info, footer, survey, recommend title and the
        // recommended goods.
        await { (rows.adapter?.itemCount ?: 0) >= 5 }
        val items = (rows.adapter as ItemList).getDataList()
        assertTrue(items[0] is CourseInfoViewHolder)
        assertTrue(items[1] is CourseFooterDelegate)
        // the recommendations' title row, then the course recommended
        assertTrue(items[2] is SurveyCardItem)
        assertTrue(items[3] is CourseRecommendItem)
        assertEquals("Geometry", (items[4] as RecommendCellItem).cell.goods?.title)
        // Rows 0 and 2 are read from laid-out children, so these checks cover the bound text and
        // not only the item types.
        assertEquals("Ms Lin", rows.getChildAt(0).findViewById<TextView>(R.id.teacherName).text.toString())
        assertEquals("How is Algebra?", rows.getChildAt(2).findViewById<TextView>(R.id.tv_course_survey_title).text.toString())
    }

    /**
     * Applies the caller's params to the route, asserts the router starts this activity and keeps
     * the controller for teardown. setup() takes the activity through create, start and resume
     * before it is returned.
     */
    private fun open(params: (RouteBuilder) -> RouteBuilder): VideoLessonActivity {
        assertTrue(params(SmartRouter.buildRoute(app, "//detail/my_course_detail")).open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoLessonActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(VideoLessonActivity::class.java, intent).setup().also { pages += it }.get()
    }

    /**
     * Numbers stay JSON numbers. Every other value, including the video_model JSON strings, is
     * stored as its toString().
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Each round idles the main looper, then sleeps 10 ms. It stops once done() holds or 60 s of
     * wall clock pass, and the final assertTrue fails the test if done() never held.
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
