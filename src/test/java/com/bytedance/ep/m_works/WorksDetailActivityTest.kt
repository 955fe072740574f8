/*
 * Runs the works detail screen end to end under Robolectric against a local ApiServer seeded with
 * one author, one works and twelve teacher comments. openPage() goes through the "//works/detail"
 * route, builds the activity from the Intent it started and waits until the fragment shows comment
 * rows. The tests then read the adapter's items directly. await() is the shared wait loop, and
 * stopServer tears the activity down before the server closes.
 */
package com.bytedance.ep.m_works

import android.app.Application
import android.os.Looper
import android.util.Base64
import android.widget.TextView
import com.bytedance.ep.m_works.fragment.WorksDetailFragment
import com.bytedance.ep.m_works.viewholder.CommentItem
import com.bytedance.ep.m_works.viewholder.TextItem
import com.bytedance.ep.m_works.viewholder.WorksCountItem
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.VideoUrl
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

/** The works detail page: a works opened by its route shows its author, its text and its teachers' comments, whose audio plays. */
@RunWith(RobolectricTestRunner::class)
class WorksDetailActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Filled from the key the store assigns to the inserted works, so the comments and the route
     * use the same id.
     */
    private var worksId = 0L
    /**
     * Null until openPage() runs, so stopServer only tears down an activity that was actually
     * built.
     */
    private var controller: ActivityController<WorksDetailActivity>? = null

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("user", "user_id").insert(JsonObject().apply {
            addProperty("user_id", 2); addProperty("name", "Mia")
        })
        // The works' user_id 2 points at the user "Mia" inserted above, whose name the detail
        // title is expected to show.
        worksId = server.store().table("works", "works_id").insert(JsonObject().apply {
            addProperty("user_id", 2); addProperty("course_id", 9); addProperty("im_group_id", "5")
            addProperty("text", "A bridge of paper"); addProperty("review_status", 1)
        }).get("works_id").asLong
        val comments = server.store().table("works_comment", "comment_id")
        // Twelve comments are two more than the first page of ten, so showing them all needs a
        // second page.
        for (i in 1..12) {
            comments.insert(JsonObject().apply {
                addProperty("works_id", worksId); addProperty("teacher_id", 3); addProperty("text", "Well folded $i")
            })
        }
    }

    @After
    fun stopServer() {
        controller?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    private fun openPage(): WorksDetailFragment {
        assertTrue(SmartRouter.buildRoute(app, "//works/detail").withParam("works_id", worksId.toString()).open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WorksDetailActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(WorksDetailActivity::class.java, intent).setup()
        lateinit var page: WorksDetailFragment
        // The condition short-circuits, so page is read only after the let has assigned it. The
        // wait ends once the fragment's view exists and at least one CommentItem shows that the
        // data has arrived.
        await {
            controller!!.get().supportFragmentManager.fragments.filterIsInstance<WorksDetailFragment>().firstOrNull()?.let { page = it } != null &&
                page.view != null && page.adapter.items.any { it is CommentItem }
        }
        return page
    }

    @Test
    fun theRouteOpensTheWorksWithItsAuthorTextAndItsCommentsPageByPage() {
        val page = openPage()
        assertEquals("Mia", controller!!.get().findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("A bridge of paper", page.adapter.items.filterIsInstance<TextItem>().single().text)
        // the first ten comments come with the works, under the count of all of them
        assertEquals(12L, page.adapter.items.filterIsInstance<WorksCountItem>().single().count)
        assertEquals((1..10).map { "Well folded $it" },
            page.adapter.items.filterIsInstance<CommentItem>().map { it.commentInfo.text })
        // scrolled to the end, the list asks for the next page
        page.recyclerView.scrollToPosition(page.adapter.itemCount - 1)
        // The count reaches 12 only after the second page has been appended.
        await { page.adapter.items.filterIsInstance<CommentItem>().size == 12 }
        assertEquals("Well folded 12", page.adapter.items.filterIsInstance<CommentItem>().last().commentInfo.text)
    }

    private fun clip(uri: String?) = Video(uri = uri, urlList = listOf(VideoUrl(
        url = Base64.encodeToString("http://127.0.0.1/$uri.m4a".toByteArray(), Base64.NO_WRAP))))

    @Test
    fun aCommentsAudioTogglesAndAnotherClipOrOneWithoutUriStopsIt() {
        val page = openPage()
        val comment = page.adapter.items.filterIsInstance<CommentItem>()[0].commentInfo
        val first = clip("a1")
        val second = clip("a2")
        // The clicks trace a toggle. The first click on a clip starts it, a second click stops it
        // and a third starts it again. A click on another clip moves playback there, and a clip
        // with a null uri stops what was playing.
        page.onClickAudio(comment, first)
        assertTrue(page.isAudioPlaying(first))
        page.onClickAudio(comment, first)
        assertFalse(page.isAudioPlaying(first))
        page.onClickAudio(comment, first)
        assertTrue(page.isAudioPlaying(first))
        page.onClickAudio(comment, second)
        assertTrue(page.isAudioPlaying(second))
        assertFalse(page.isAudioPlaying(first))
        page.onClickAudio(comment, clip(null))
        assertFalse(page.isAudioPlaying(second))
    }

    /**
     * Polls done() for up to 60 seconds, running queued main-thread work each round and sleeping
     * 10 ms so background loads can finish. The closing assertTrue evaluates done() once more and
     * fails the test on timeout.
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
