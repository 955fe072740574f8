/*
 * Calls the excellent paper service's course query through the app's service factory against a
 * local server and checks cursor paging. Setup only starts the server and sets the base address;
 * the test seeds its own rows. Course 9 has papers with three item ids in all, and course 8 has
 * one paper. With a count of 2, the first page returns paper 1's two items with more to come. The
 * second page, asked for with the returned cursor, gives the last item and no more.
 */
package com.bytedance.ep.m_trade.detail.excellentPaper

import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExcellentPaperServiceTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aCoursesExcellentPapersArePagedByCursor() {
        val papers = server.store().table("student_paper", "student_paper_id")
        papers.insert(paper(1, course = 9, items = listOf("11", "12")))
        papers.insert(paper(2, course = 9, items = listOf("21")))
        papers.insert(paper(3, course = 8, items = listOf("31")))

        val service = ApiServiceFactory.createService(ExcellentPaperService::class.java)
        // The arguments are course 9, cursor 0 and count 2; paging counts item ids, so the first
        // page holds exactly 11 and 12 and hasMore stays true while 21 remains.
        val first = service.getCourseExcellentPaper(9, 0, 2).execute().body()!!.data!!
        assertEquals(listOf("11", "12"), first.excellentPaperList!!.map { it.itemId })
        assertTrue(first.hasMore)
        // The cursor from the first reply is passed back unchanged; the reply holds course 9's
        // last item, and course 8's item 31 never appears.
        val second = service.getCourseExcellentPaper(9, first.nextCursor, 2).execute().body()!!.data!!
        assertEquals(listOf("21"), second.excellentPaperList!!.map { it.itemId })
        // courseId is seeded as a number but read back as the string "9".
        assertEquals("9", second.excellentPaperList!![0].courseId)
        assertFalse(second.hasMore)
    }

    /**
     * Builds one paper row; paper_id is 100 + id, so it differs from the row key, and every paper
     * has user 1.
     */
    private fun paper(id: Long, course: Long, items: List<String>) = JsonObject().apply {
        addProperty("student_paper_id", id)
        addProperty("paper_id", 100 + id)
        addProperty("course_id", course)
        addProperty("user_id", 1)
        add("excellent_item_ids", JsonArray().apply { items.forEach { add(it) } })
    }
}
