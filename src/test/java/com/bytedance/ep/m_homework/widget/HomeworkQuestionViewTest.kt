/*
 * Loads student paper 614 through PaperViewModel from an in-process server and hands the loaded
 * paper to StudentPaperManager. It then builds a HomeworkQuestionView from the manager's first
 * question. The server property and the manager are set up and cleared around each test, because
 * both live outside the test instance. The stored question text ends in an answer tag, and the
 * assertion expects only the sentence before that tag to be shown.
 */
package com.bytedance.ep.m_homework.widget

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.paper.PaperViewModel
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ttnet.utils.RetrofitUtils
import com.edu.ev.latex.android.LaTeXtView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A paper loaded from the server shows its question's text once the start has set up the formula renderer. */
@RunWith(RobolectricTestRunner::class)
class HomeworkQuestionViewTest {
    /**
     * Started before each test and closed after it, so paper 74 and student paper 614 are stored
     * again for every test.
     */
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val question = JsonObject().apply {
            addProperty("item_id", 91)
            addProperty("question_answer_type", 1)
            add("item", JsonObject().apply {
                addProperty("item_id", 91)
                add("struct_question", JsonObject().apply { addProperty("content", "How much is 1 + 1?<answer id=\"-1\"></answer>") })
            })
        }
        server.store().table("paper", "paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 74)
            add("section_list", JsonArray().apply {
                add(JsonObject().apply { add("questions", JsonArray().apply { add(question) }) })
            })
        })
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 614)
            addProperty("paper_id", 74)
            addProperty("user_id", 1)
            addProperty("student_paper_status", 1)
        })
    }

    @After
    fun stopServer() {
        StudentPaperManager.clear()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLoadedQuestionShowsItsText() {
        val model = PaperViewModel()
        var done = false
        // observeForever needs no lifecycle owner, and any emission ends the wait below whatever
        // value it carries.
        model.paperLiveData.observeForever { done = true }
        model.loadPaper(614, null, false)
        val deadline = System.currentTimeMillis() + 60_000
        // Runs posted main-looper work until the LiveData emits or 60 s pass, with no assertion on
        // timeout, so a missing paper only shows up as a failure further down.
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The manager has to hold the loaded paper before getQuestion reads from it.
        StudentPaperManager.updateStudentPaper(activity, model.paperLiveData.value)

        val view = HomeworkQuestionView(activity)
        // The id 91 is the item id stored in startServer.
        view.setQuestion(91L, StudentPaperManager.getQuestion(0, false), 0)

        assertEquals("How much is 1 + 1?", view.findViewById<LaTeXtView>(HomeworkResources.IdRes.latex_view).text.toString())
    }
}
