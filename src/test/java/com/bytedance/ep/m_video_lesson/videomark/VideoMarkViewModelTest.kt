/*
 * Runs the mark view model against a local API server. addComment sends a mark and hands the new
 * id to its callback. The stored comment row is then read back from the server's store, and a
 * second model's loadVideoMarks must return it. The second test loads a saved mark, adds and
 * removes a note at the same time, and checks the aggregated counts left behind. Each step polls
 * the main looper until the async callback or LiveData value appears.
 */
package com.bytedance.ep.m_video_lesson.videomark

import android.os.Looper
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentAggr
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A mark set on a lesson's video is kept by the server and shown again when the lesson is opened. */
@RunWith(RobolectricTestRunner::class)
class VideoMarkViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Set after the server is up, because its url() is only known then. stopServer clears it
        // before closing the server.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aMarkIsSavedAndLoadedBackWithTheLesson() {
        val model = VideoMarkViewModel()
        var markId: Long? = null
        // createComment(30, 1, ...) makes a mark at time 30 of type 1, as the later asserts on
        // markTime and markType show. Lesson 42 is the lesson_id the row is stored under.
        model.addComment(3L, 42L, 600L, 0L, VideoMarkFactory.createComment(30, 1, "why?")) { markId = it }
        await { markId != null }

        // single() also shows that the add stored exactly one comment row for lesson 42.
        val saved = server.store().table("comment", "comment_id").where { Store.lng(it, "lesson_id") == 42L }.single()
        assertEquals(Store.lng(saved, "comment_id"), markId)
        assertEquals("why?", Store.str(saved, "content"))
        // The adding model puts the new mark's time in its own LiveData without a reload.
        assertEquals(listOf(30), model.markLiveData.value?.map { it.markTime })

        // A fresh model holds none of the first model's state, so the mark can only come from the
        // server.
        val reopened = VideoMarkViewModel()
        reopened.loadVideoMarks(42L, 600L, 0L, false)
        await { reopened.markLiveData.value != null }
        val mark = reopened.markLiveData.value!!.single()
        assertEquals(30, mark.markTime)
        assertEquals(1, mark.markType)
        assertTrue("the user's own mark", mark.baseUserMark)
    }

    @Test
    fun deletingANoteAddedThisSessionKeepsTheSavedMarkAtThatTime() {
        var savedId: Long? = null
        VideoMarkViewModel().addComment(3L, 42L, 600L, 0L, VideoMarkFactory.createComment(30, 1, "why?")) { savedId = it }
        await { savedId != null }

        // This model loads the mark saved by another model before it adds its own note at the same
        // time, 30.
        val model = VideoMarkViewModel()
        model.loadVideoMarks(42L, 600L, 0L, false)
        await { model.markLiveData.value != null }
        var addedId: Long? = null
        model.addComment(3L, 42L, 600L, 0L, VideoMarkFactory.createComment(30, 1, "and this")) { addedId = it }
        await { addedId != null }
        var deleted = false
        // removeComment takes the note's id and the mark's time, and the time-30 entry must
        // survive it.
        model.removeComment(addedId!!, 30) { deleted = true }
        await { deleted }

        // the saved mark's counts never held the note added this session
        val aggr = model.markLiveData.value!!.single { it.markTime == 30 }.markWrapperList.single().videoMark as CommentAggr
        // Both counts stay 1, because only the note saved before loading was ever counted.
        assertEquals(1L, aggr.totalCommentCount)
        assertEquals(1L, aggr.baseUserCommentCount)
    }

    /**
     * Polls every 10 ms for up to 60 s, idling the main looper so LiveData posts and callbacks are
     * delivered. It fails on timeout.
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
