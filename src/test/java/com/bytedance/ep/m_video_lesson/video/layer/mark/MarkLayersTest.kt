/*
 * Opens course 7's page against a seeded local API server and waits for playback. Each test then
 * acts through the player's views and checks the result in the server's comment table and the
 * page's mark layer, or in the notice text. The first two tests click mark buttons, wait for
 * exactly one comment row, and wait for the mark layer to hold a mark at that row's offset_time.
 * The third shows a notice directly and watches its count change over a second of looper time.
 * Teardown ends every page in pages before clearing the URL property and closing the server.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.comment.item.CommentItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.mark.action.MarkActionLayer
import com.bytedance.ep.m_video_lesson.videomark.MarkInputDialogFragment
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentNotice
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** The course page's important mark and question to the teacher reach the server and its marks. */
@RunWith(RobolectricTestRunner::class)
class MarkLayersTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Every page opened goes here so stopServer can end it.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Set before any page opens, so its requests and saved comments go to this server.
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
    fun importantMarkIsSavedAndFoundAtItsSecond() {
        val page = openPage()
        page.binding.mediaView.findViewById<View>(R.id.markImportant).performClick()
        val comments = server.store().table("comment", "comment_id")
        // Waits until the click's request has written a row to the server's comment table.
        await { comments.where { true }.isNotEmpty() }
        // single() fails the test unless exactly one row was saved.
        val saved = comments.where { true }.single()
        assertEquals(1L, saved.get("comment_type").asLong)
        // The row carries the lesson and course the page opened, 71 and 7 from setup.
        assertEquals(71L, saved.get("lesson_id").asLong)
        assertEquals(7L, saved.get("course_id").asLong)
        // The mark shows up only after the page has taken in the saved comment, so this waits for
        // a mark at the row's offset_time.
        await { page.obtainMarkLayer()!!.findMark(saved.get("offset_time").asInt) != null }
    }

    @Test
    fun questionIsAskedAndListed() {
        val page = openPage()
        val player = page.binding.mediaView
        player.findViewById<View>(R.id.markQuestion).performClick()
        // Each click is followed by an idle, so whatever it posted to the main looper runs before
        // the next view is looked up.
        idle()
        player.findViewById<View>(R.id.askQuestion).performClick()
        idle()
        // The cast fails the test unless a MarkInputDialogFragment is attached under the tag
        // InputDialogFragment.
        val dialog = page.supportFragmentManager.findFragmentByTag("InputDialogFragment") as MarkInputDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.etContent).setText("Why is x squared?")
        dialog.requireView().findViewById<View>(R.id.sendBtn).performClick()
        val comments = server.store().table("comment", "comment_id")
        // Waits for the sent question to reach the server's comment table.
        await { comments.where { true }.isNotEmpty() }
        val saved = comments.where { true }.single()
        assertEquals(2L, saved.get("comment_type").asLong)
        assertEquals("Why is x squared?", saved.get("content").asString)
        // The list is the first child of commentContainer, a RecyclerView whose adapter is an
        // ItemList.
        val list = (player.findViewById<FrameLayout>(R.id.commentContainer).getChildAt(0) as RecyclerView).adapter as ItemList
        assertEquals(1, list.itemCount)
        // The list holds exactly one item, and its text is the one sent.
        assertEquals("Why is x squared?", (list.getItem(0) as CommentItem).comment.content)
        // Like the important mark, the question must also appear in the mark layer at its
        // offset_time.
        await { page.obtainMarkLayer()!!.findMark(saved.get("offset_time").asInt) != null }
    }

    @Test
    fun commentNoticeCountsItsSecondsDown() {
        val page = openPage()
        val player = page.binding.mediaView
        // no file sends the layer its notice list, so the notice is shown as the layer shows it at its second
        (player.b(LayerIds.instance.layerIdW) as MarkActionLayer).markLayerView.showCommentNotice(CommentNotice(totalUserCount = 4)) {}
        val notice = player.findViewById<TextView>(R.id.noticeViewTv)
        // The notice starts with 3 and the count 4 passed as a string; after one second of looper
        // time it reads 2.
        assertEquals(app.getString(R.string.comment_notice_text_vlesson, 3, "4"), notice.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.comment_notice_text_vlesson, 2, "4"), notice.text.toString())
    }

    /**
     * Asserts the mark layer exists right after setup, before playback is awaited, then returns
     * the page once the player plays.
     */
    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        assertNotNull(page.obtainMarkLayer())
        await { page.binding.mediaView.isPlaying }
        return page
    }

    /**
     * Numbers stay JSON numbers; every other value is stored as its string.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Runs everything already queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 60 real seconds, idling and sleeping 10 ms between checks so server responses
     * can arrive; the final assertTrue fails the test on timeout.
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
