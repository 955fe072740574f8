package com.bytedance.ep.m_video_lesson.video.layer.mark.important

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.MarkTriggerScene
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.videomark.MarkInputDialogFragment
import com.bytedance.ep.m_video_lesson.videomark.buildMarkContent
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.c.c_2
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

/** The course page's important mark: its note written in the important marks' panel reaches the server and the marks. */
@RunWith(RobolectricTestRunner::class)
class ImportantMarkLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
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
    fun importantMarksNoteIsSavedPrivateFromItsTipsBubble() {
        val page = openPage()
        val player = page.binding.mediaView
        player.findViewById<View>(R.id.markImportant).performClick()
        val comments = server.store().table("comment", "comment_id")
        await { comments.where { true }.isNotEmpty() }
        val saved = comments.where { true }.single()
        val second = saved.get("offset_time").asInt
        await { page.obtainMarkLayer()!!.findMark(second) != null }
        val mark = page.obtainMarkLayer()!!.findMark(second)!!

        // the page adds the panel on SHOW_IMPORTANT_MARK; the mark's tips bubble opens it to edit the note
        player.notifyEvent(c_2(PlayerEvent.SHOW_IMPORTANT_MARK))
        val content = buildMarkContent(mark)
        player.notifyEvent(MarkTriggerEvent(mark, content.markWrapper, content.canEdit, trigger = MarkTriggerScene.TIPS))
        idle()
        val dialog = page.supportFragmentManager.fragments.filterIsInstance<MarkInputDialogFragment>()
            .single { it.requireView().findViewById<EditText>(R.id.etContent).hint == app.getString(R.string.question_title) }
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.etContent).setText("  Squares first  ")
        listOf(R.id.switchPublic, R.id.switchPublicP).map { view.findViewById<View>(it) }.first { it.visibility == View.VISIBLE }.performClick()
        view.findViewById<View>(R.id.sendBtn).performClick()

        await { comments.where { true }.single().get("content").asString == "Squares first" }
        assertFalse(comments.where { true }.single().get("is_public").asBoolean)
        assertEquals(1, comments.where { true }.size)
    }

    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }
        return page
    }

    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
