/*
 * Runs the course page under Robolectric against a local ApiServer. startServer seeds the server
 * with one course, a lesson whose video_group_id 710 matches a single danmaku at offset_time 3, a
 * video, and a status-2 order for user 1. Each test opens the page through openPage, waits for
 * playback, then works either the danmaku settings panel or the report panel, and checks the
 * result with await. await advances the main looper in 16 ms steps. sizeOf reads the danmaku's
 * text size by drawing the player into a Canvas that intercepts drawText. stopServer tears the
 * page down before clearing the URL property and closing the server.
 */
package com.bytedance.ep.m_video_lesson.video.layer.danmaku

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.danmaku.item.DanmakuTimed
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.base.MaskLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.more.MoreActionLayer
import com.bytedance.ep.m_video_lesson.widget.seekbar.RangeSeekBar
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.android.common.applog.AppLog
import com.ss.android.videoshop.event.BaseEvent
import epserver.ApiServer
import epserver.Store
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** The course page's danmaku settings panel (from the more panel) and full screen report panel. */
@RunWith(RobolectricTestRunner::class)
class DanmakuPanelsTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the activity controller so stopServer can destroy the page. It stays null when a test
     * fails before openPage builds the activity.
     */
    private var page: ActivityController<VideoLessonActivity>? = null

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // This must be set before any page is opened, and it is cleared again in stopServer so it
        // does not leak into later tests.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        // A video_group_id of 710 equals the danmaku row's group_id below, which ties the seeded
        // danmaku to this lesson.
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71",
            "video_group_id" to 710L))
        // video_model is stored as a JSON string, not a nested object, because row turns every
        // non-Number value into a string.
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        // An offset of 3 puts the danmaku at the same moment as the 3_000L time used by the report
        // items in the tests.
        store.table("danmaku", "danmaku_id").insert(row("group_id" to 710L, "text" to "hello at 3", "offset_time" to 3L))
    }

    @After
    fun stopServer() {
        // The safe calls skip teardown when no page was built. Otherwise the page goes through
        // pause, stop and destroy in lifecycle order before the server closes.
        page?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLargestFontSizeSetInTheSettingsPanelDrawsTheDanmakusLarger() {
        val page = openPage()
        // This first wait makes sure the text is drawn at its default size, so the later check
        // sees a change rather than the first draw.
        await { sizeOf("hello at 3", page) != null }
        // Opens the settings panel directly through the more layer's state. The !! fails the test
        // if the player has no MoreActionLayer.
        page.binding.mediaView.queryStateInquirer(MoreActionLayer::class.java)!!.onDanmakuSettingClick()
        val bar = page.findViewById<RangeSeekBar>(R.id.fontSizeSeekBar)
        // touch places its event at width - 1, so the bar must be laid out with a non-zero width
        // first.
        await { bar.isShown && bar.width > 0 }
        // A down and an up at the bar's right end pick its largest position. For example, on a 300
        // px bar they land at x = 299 and y = half the height.
        touch(bar, MotionEvent.ACTION_DOWN)
        touch(bar, MotionEvent.ACTION_UP)
        // The size is compared exactly to 19 dp converted to pixels, so it depends on dpToPx
        // returning the same float the panel applies.
        await { sizeOf("hello at 3", page) == ResourceUtils.dpToPx(19f) }
    }

    @Test
    fun aReasonPickedInTheReportPanelReachesTheServer() {
        val page = openPage()
        // The item's 3_000L time and id 42 are all the report panel is given. Nothing about it is
        // read back from the server.
        val item = object : DanmakuTimed {
            override val time = 3_000L
            override fun getDanmakuId() = 42L
        }
        page.binding.mediaView.notifyEvent(BaseEvent(PlayerEvent.SHOW_DANMAKU_REPORT, item))
        val reasons = page.findViewById<RecyclerView>(R.id.rv_report_reason)
        // Waits until exactly three reason rows are laid out, so the click below hits a real
        // child.
        await { reasons.isShown && reasons.childCount == 3 }
        // Index 1 picks the second reason. The assertion below expects that reason's text.
        reasons.getChildAt(1).performClick()
        await {
            // Logs may sit in a buffer, so each poll flushes AppLog before looking for them in the
            // server's app_log table.
            AppLog.flush()
            server.store().table("app_log", "id").all().any {
                // params is stored as a JSON string, so it is parsed again before report_reason is
                // compared with the second reason's text.
                Store.str(it, "event") == "bullet_screen_report_status" &&
                    JsonParser.parseString(it.get("params").toString()).asJsonObject.get("report_reason").asString == "垃圾广告"
            }
        }
    }

    @Test
    @Config(qualifiers = "land")
    fun theReportPanelInLandscapeFullScreenIsTheWidthSizedSidePanel() {
        val page = openPage()
        // The test is run with the "land" qualifier and switches to full screen before the report
        // event is sent.
        page.setFullscreen(true)
        val item = object : DanmakuTimed {
            override val time = 3_000L
            override fun getDanmakuId() = 42L
        }
        page.binding.mediaView.notifyEvent(BaseEvent(PlayerEvent.SHOW_DANMAKU_REPORT, item))
        val reasons = page.findViewById<RecyclerView>(R.id.rv_report_reason)
        await { reasons.isShown }
        // Walks the parent chain up from the reason list until parent is null. It passes only if
        // some ancestor is a MaskLayer.
        assertTrue(generateSequence(reasons.parent) { it.parent }.any { it is MaskLayer })
    }

    private fun openPage(): VideoLessonActivity {
        // The route must open. The activity is then built from the intent the application recorded
        // as its next started activity, which consumes that intent.
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val controller = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The controller is stored before waiting, so stopServer destroys the page even if
        // playback never starts.
        page = controller
        await { controller.get().binding.mediaView.isPlaying }
        return controller.get()
    }

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same, and meta state is 0. The point is one pixel
        // inside the right edge, halfway down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width - 1f, view.height / 2f, 0))
    }

    /** The size [text] is drawn at on the page's player now, or null when it is not drawn. */
    private fun sizeOf(text: String, page: VideoLessonActivity): Float? {
        val view = page.binding.mediaView
        var size: Float? = null
        // Both bitmap sides are kept at 1 or more, because Bitmap.createBitmap rejects a width or
        // height of 0 before the player is laid out.
        val canvas = object : Canvas(Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)) {
            override fun drawText(drawn: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
                // Only exact matches of the drawn range count. If the text is drawn more than
                // once, the last paint's size wins.
                if (drawn.subSequence(start, end).toString() == text) size = paint.textSize
            }
        }
        view.draw(canvas)
        return size
    }

    /**
     * Numbers stay JSON numbers and everything else is stored through toString. For example, 7L
     * becomes 7, while "Algebra" and the video_model text become strings.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Polls for up to 60 real seconds. Each round moves the paused main looper 16 ms forward and
     * then sleeps 10 ms so background threads can progress. The final assertTrue runs the check
     * once more, so a condition that turns true at the deadline still passes.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
