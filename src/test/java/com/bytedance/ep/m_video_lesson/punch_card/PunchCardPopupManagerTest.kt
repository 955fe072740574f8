/*
 * Runs the course page against a local ApiServer seeded with course 7, one lesson, an order, an
 * incentive config and a punch card finished today. The first test sends play history reports
 * through PlayHistoryReporter and counts the congratulation tips posted on the player: the first
 * report's answer shows one tip, and a second report for the same finish day adds none. The second
 * test saves a 4x4 PNG as the punch card background, opens the continue-study dialog, and checks
 * that the emblem image appears only once the main looper runs.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.history.PlayHistoryReporter
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.rpc_idl.model.ep.apihistory.HistoryRecord
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The course page's punch card manager: a play history report whose answer tells that the punch card
 * was finished today shows the congratulation tip on the player once.
 */
@RunWith(RobolectricTestRunner::class)
class PunchCardPopupManagerTest {
    private lateinit var server: ApiServer
    /**
     * Nullable so stopServer can close whichever page a test opened, or do nothing if no page was
     * opened.
     */
    private var controller: ActivityController<VideoLessonActivity>? = null
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra", "version" to 3L))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "unit_id" to 70L, "title" to "Lesson 71"))
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71", "duration" to 600.0))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        store.table("incentive_config", "config_id").insert(row("config_id" to 1L, "activity_entrance" to "sslocal://medal_detail"))
        // Formats today as yyyyMMdd and parses it as an Int, so the card's finish_date is the
        // current day.
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()).toInt()
        // status 3: the punch card is finished, today
        store.table("punch_card", "punch_card_id").insert(
            row("punch_card_id" to 5L, "user_id" to 1L, "punch_card_status" to 3, "finish_date" to today, "single_card_time" to 600)
        )
    }

    @After
    fun stopServer() {
        controller?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aFinishedPunchCardInTheReportShowsTheCongratulationTipOnce() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "7").open())
        controller = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = controller!!.get()
        // Reports are sent only once the player is playing and the page has a punchCardManager.
        await { page.binding.mediaView.isPlaying && page.punchCardManager != null }

        // Only tips starting with the congratulation prefix are counted, so other tips on the
        // player do not affect the count.
        val tips = { page.binding.mediaView.events.filter { it.eventType == PlayerEvent.SHOW_TIPS && it.payload.toString().startsWith("恭喜完成") } }
        val reported = java.util.concurrent.atomic.AtomicInteger()
        // The callback counter shows when each report's answer has been handled.
        PlayHistoryReporter.reportPlayHistory2(listOf(HistoryRecord(lessonId = "71", courseId = "7"))) { reported.incrementAndGet() }
        await { reported.get() == 1 && tips().isNotEmpty() }
        assertEquals(listOf("恭喜完成7日挑战！查看勋章"), tips().map { it.payload.toString() })

        // the same finish day is congratulated once
        PlayHistoryReporter.reportPlayHistory2(listOf(HistoryRecord(lessonId = "71", courseId = "7"))) { reported.incrementAndGet() }
        // Waiting for the second callback before counting tips gives the second answer its chance
        // to add a tip.
        await { reported.get() == 2 }
        assertEquals(1, tips().size)
    }

    @Test
    fun theContinueStudyDialogPutsItsSavedBackgroundUpOnTheMainThread() {
        // Writes the background file to the path the dialog reads from, before the page and the
        // dialog exist.
        File(PunchCardController.getBackgroundPath()).apply { mkdirs() }.resolve("punchCardBackground.png").outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "7").open())
        controller = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val dialog = PunchCardContinueStudyDialog()
        dialog.show(controller!!.get().supportFragmentManager, "punch_card_continue_study")
        // executePendingTransactions makes show() take effect at once, so requireView has a view
        // to return.
        controller!!.get().supportFragmentManager.executePendingTransactions()
        val emblem = dialog.requireView().findViewById<ImageView>(R.id.iv_emblem)
        // the file is read on a worker; the emblem changes only once the main thread runs
        Thread.sleep(1_000)
        // After a second without idling the looper the emblem must still be empty, since its
        // update waits on the main thread.
        assertNull(emblem.drawable)
        await { emblem.drawable != null }
    }

    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * One idle pass runs everything queued on the paused main looper; the short sleep gives worker
     * threads time to post their results.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /**
     * Polls for up to 60 s, then asserts the condition once more so that a timeout fails the test.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) idle()
        assertTrue(done())
    }
}
