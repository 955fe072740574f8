/*
 * Opens the homework screen for student paper 801 through its route against a local ApiServer and
 * walks its question pager. The pager fills with the paper's two questions. The first page shows
 * question 901, labelled "Question 1", with a "Next" button. The second page's "Finish" button
 * starts HomeworkAnswerSheetActivity. Each wait pumps the main looper until its condition holds,
 * for up to 60 seconds, and then asserts it.
 */
package com.bytedance.ep.m_homework.ui

import android.os.Looper
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ies.uikit.viewpager.SwipeControlledViewPager
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeworkActivityTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // Paper 80 has one section whose two questions, 901 and 902, give the pager its count of
        // 2.
        server.store().table("paper", "paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 80)
            addProperty("title", "Fractions")
            addProperty("admin_status", 1)
            add("section_list", JsonArray().apply {
                add(JsonObject().apply {
                    add("questions", JsonArray().apply {
                        add(question(901, "What is 1/2 + 1/2?"))
                        add(question(902, "What is 1/3 + 1/3?"))
                    })
                })
            })
        })
        // Student paper 801 points at paper 80, so opening it loads both questions.
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 801)
            addProperty("paper_id", 80)
            addProperty("user_id", 1)
            addProperty("student_paper_status", 2)
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theHomeworkRouteLoadsThePaperAndShowsItsFirstQuestion() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(SmartRouter.buildRoute(app, "//homework").withParam("student_paper_id", 801).open())
        val controller = Robolectric.buildActivity(HomeworkActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        val pager = activity.requireViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager)
        await { pager.adapter?.count == 2 }

        assertEquals(0, pager.currentItem)
        // The first page's fragment comes from the adapter; its view may not exist yet, hence the
        // wait that follows.
        val page = (pager.adapter as QuestionPagerAdapter).getFragmentAt(0) as BaseHomeworkDetailFragment
        await { page.view != null }
        assertEquals(901L, page.currentQuestion?.itemId)
        assertEquals("Question 1", page.requireView().requireViewById<TextView>(HomeworkResources.IdRes.indexTv).text.toString())
        // The button reads "Next" until the last question, where "Finish" opens the answer sheet.
        val next = page.requireView().requireViewById<TextView>(HomeworkResources.IdRes.homework_next_subject_tv)
        assertEquals("Next", next.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        next.performClick()
        await { pager.currentItem == 1 }
        val finish = (pager.adapter as QuestionPagerAdapter).getFragmentAt(1)!!.requireView()
            .requireViewById<TextView>(HomeworkResources.IdRes.homework_next_subject_tv)
        assertEquals("Finish", finish.text.toString())
        finish.performClick()
        // Finish starts the answer sheet instead of paging on; only the started intent's component
        // is checked, and no activity is built from it.
        assertEquals(HomeworkAnswerSheetActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Drives the activity through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy()
    }

    /**
     * Each question repeats its id at the top and inside item; currentQuestion?.itemId reads it
     * back as 901.
     */
    private fun question(id: Long, content: String) = JsonObject().apply {
        addProperty("item_id", id)
        addProperty("question_answer_type", 1)
        add("item", JsonObject().apply {
            addProperty("item_id", id)
            addProperty("item_type", 1)
            add("struct_question", JsonObject().apply { addProperty("content", content) })
        })
    }

    /**
     * Pumps the main looper every 10 ms for up to 60 seconds, then asserts the condition.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, done())
    }
}
