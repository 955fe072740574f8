/*
 * Loads a works through WorksInfoViewModel against a local ApiServer seeded with one works and
 * twelve comments. load() starts the load, waits for isLoaded(), runs queued main-thread work and
 * returns the current works value. The tests check the first comment page and an id the server
 * lacks.
 */
package com.bytedance.ep.m_works.viewmodel

import android.os.Looper
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The works detail page's data: a works opened from the wall loads with its teachers' first comments. */
@RunWith(RobolectricTestRunner::class)
class WorksInfoViewModelTest {
    private lateinit var server: ApiServer
    private var worksId = 0L

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        worksId = server.store().table("works", "works_id").insert(JsonObject().apply {
            addProperty("user_id", 2); addProperty("course_id", 9); addProperty("im_group_id", "5")
            addProperty("text", "A bridge of paper"); addProperty("review_status", 1)
        }).get("works_id").asLong
        val comments = server.store().table("works_comment", "comment_id")
        for (i in 1..12) {
            comments.insert(JsonObject().apply {
                addProperty("works_id", worksId); addProperty("teacher_id", 3); addProperty("text", "Well folded $i")
            })
        }
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    private fun load(id: String): WorksInfo? {
        val viewModel = WorksInfoViewModel(id)
        viewModel.loadWorksInfo()
        val deadline = System.currentTimeMillis() + 60_000
        // Only isLoaded() is polled here, without idling the main looper. The single idle
        // afterwards lets work posted to the main thread run before the value is read.
        while (!viewModel.isLoaded() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.isLoaded())
        return viewModel.getWorksInfo().value
    }

    @Test
    fun theWorksLoadsWithItsFirstPageOfComments() {
        val works = load(worksId.toString())!!
        assertEquals("A bridge of paper", works.text)
        val comments = works.worksComments!!
        assertEquals(12L, comments.worksCommentTotalCount)
        // Twelve comments on the server give a total of 12, a first page of 10, hasMore true and a
        // nextCursor of 10, just past the ten already returned.
        assertEquals(10, comments.worksComments!!.size)
        assertEquals("Well folded 1", comments.worksComments!![0].text)
        assertTrue(comments.hasMore)
        assertEquals(10L, comments.nextCursor)
    }

    @Test
    fun aWorksTheServerDoesNotHoldLoadsAsNothing() {
        // Only one works is inserted, so id 999 finds nothing. isLoaded() still turns true and the
        // value stays null.
        assertNull(load("999"))
    }
}
