/*
 * Opens the excellent homework screen through its route against a local ApiServer. The server
 * holds a student, a paper with one question, and that student's paper marking the question as
 * excellent. The first test waits until the fragment in fragment_container has a view, then checks
 * the current question and the student and teacher names. The second shows that, without a
 * question id, the activity is already finishing after create. An activity built with setup is
 * driven to destroy at the end of its test.
 */
package com.bytedance.ep.m_homework.ui

import android.os.Looper
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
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

/** Another student's excellent answer is opened by its route and shown with its question. */
@RunWith(RobolectricTestRunner::class)
class ExcellentHomeworkActivityTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // User 7 owns the student paper below, so this name is the one shown as the student's.
        server.store().table("user", "user_id").insert(JsonObject().apply {
            addProperty("user_id", 7)
            addProperty("name", "Mia")
        })
        // The teacher's name sits on the paper's nested user object, not in the user table.
        server.store().table("paper", "paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 95)
            addProperty("title", "Essays")
            addProperty("admin_status", 1)
            add("user", JsonObject().apply { addProperty("name", "Ms. Lin") })
            add("section_list", JsonArray().apply {
                add(JsonObject().apply {
                    add("questions", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("item_id", 951)
                            addProperty("question_answer_type", 3)
                            add("item", JsonObject().apply {
                                addProperty("item_id", 951)
                                addProperty("item_type", 1)
                                add("struct_question", JsonObject().apply { addProperty("content", "Describe spring") })
                            })
                        })
                    })
                })
            })
        })
        // Student paper 821 lists 951 among excellent_item_ids and holds the answer text for it.
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 821)
            addProperty("paper_id", 95)
            addProperty("user_id", 7)
            addProperty("student_paper_status", 4)
            add("excellent_item_ids", JsonArray().apply { add(951) })
            add("student_answer", JsonObject().apply {
                add("answers", JsonArray().apply {
                    add(JsonObject().apply { addProperty("item_id", 951); addProperty("text", "Warm rain") })
                })
            })
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theRouteLoadsTheStudentsPaperAndShowsTheQuestion() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(SmartRouter.buildRoute(app, "//excellent_homework")
            .withParam("student_paper_id", 821L).withParam("question_id", 951L).open())
        val controller = Robolectric.buildActivity(ExcellentHomeworkActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        // The wait is on the fragment's view, because the name views are read from it below.
        await { activity.supportFragmentManager.findFragmentById(HomeworkResources.IdRes.fragment_container)?.view != null }

        val page = activity.supportFragmentManager.findFragmentById(HomeworkResources.IdRes.fragment_container) as ExcellentHomeworkFragment
        assertEquals(951L, page.currentQuestion?.itemId)
        assertEquals("Mia", page.requireView().requireViewById<TextView>(HomeworkResources.IdRes.tv_student_name).text.toString())
        assertEquals("Ms. Lin", page.requireView().requireViewById<TextView>(HomeworkResources.IdRes.tv_teacher_name).text.toString())
        // Drives the activity through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutAQuestionTheScreenClosesAtOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Only student_paper_id is given, and the open result is not checked.
        SmartRouter.buildRoute(app, "//excellent_homework").withParam("student_paper_id", 821L).open()
        // create() alone, without start or resume, is enough here: the activity has already called
        // finish.
        val activity = Robolectric.buildActivity(ExcellentHomeworkActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        assertTrue(activity.isFinishing)
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Asserts after the wait, so a timeout fails the test here.
        assertEquals(true, done())
    }
}
