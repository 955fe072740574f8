/*
 * Loads student papers through PaperViewModel against a local ApiServer holding paper 70 and two
 * student papers: 501 for user 1 and 502 for user 2. Each case observes paperLiveData forever,
 * sets a flag on the first emission, and pumps the main looper until then. The outcome is read
 * from the LiveData value and from the status of the last homework_get_paper event ApmMonitor
 * recorded. That status is 0 on success and -1 when the load ends in null.
 */
package com.bytedance.ep.m_homework.paper

import android.os.Looper
import com.bytedance.apm.ApmMonitor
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaperViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("paper", "paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 70)
            addProperty("pack_level", 2)
        })
        val papers = server.store().table("student_paper", "student_paper_id")
        papers.insert(studentPaper(501, 1))
        papers.insert(studentPaper(502, 2))
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theUsersPaperIsLoadedWithItsPaper() {
        val model = PaperViewModel()
        var done = false
        model.paperLiveData.observeForever { done = true }
        model.loadPaper(501, null, false)
        await { done }

        val paper = model.paperLiveData.value!!
        assertEquals(501L, paper.studentPaperId)
        assertEquals(70L, paper.paper!!.paperId)
        assertEquals(2, paper.paper!!.packLevel)
        assertEquals(0, lastGetPaperStatus())
    }

    @Test
    fun anotherUsersPaperOrABadPaperIdEndsInNull() {
        // Two failing cases: paper 502, owned by user 2, with no paper id; and paper 501 with a
        // paper id that is not a number.
        for ((id, paperId) in listOf(502L to null, 501L to "not a number")) {
            val model = PaperViewModel()
            var done = false
            // The flag is also set on a null emission, so a failed load still ends the wait.
            model.paperLiveData.observeForever { done = true }
            model.loadPaper(id, paperId, false)
            await { done }
            assertTrue(done)
            assertNull(model.paperLiveData.value)
            assertEquals(-1, lastGetPaperStatus())
        }
    }

    private fun studentPaper(id: Long, user: Long) = JsonObject().apply {
        addProperty("student_paper_id", id)
        addProperty("paper_id", 70)
        addProperty("user_id", user)
        addProperty("student_paper_status", 2)
    }

    private fun lastGetPaperStatus() =
        ApmMonitor.getEvents().last { it.service == "homework_get_paper" }.data.getInt("status")

    /**
     * This wait does not assert on timeout; the caller's own checks catch it.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
