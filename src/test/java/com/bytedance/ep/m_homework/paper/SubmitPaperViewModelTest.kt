/*
 * Walks a paper from load to graded result. PaperViewModel loads student paper 612 from a local
 * ApiServer, and the loaded paper is fed into StudentPaperManager. One answer is recorded there,
 * then SubmitPaperViewModel submits the paper. The returned student paper is fed back into the
 * manager for the grading checks. StudentPaperManager keeps this state between calls, so it is
 * cleared after the test.
 */
package com.bytedance.ep.m_homework.paper

import android.app.Application
import android.os.Looper
import com.bytedance.ep.m_homework.utils.StudentPaperManager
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A homework paper is opened, answered, submitted and scored on the server replacement. */
@RunWith(RobolectricTestRunner::class)
class SubmitPaperViewModelTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // Paper 72 has one section with questions 81 and 82, each offering one answer uid, 901 and
        // 902. The items list marks those same uids as correct, written as strings.
        server.store().table("paper", "paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 72)
            addProperty("title", "Fractions")
            add("section_list", JsonArray().apply {
                add(JsonObject().apply { add("questions", JsonArray().apply { add(question(81, 901)); add(question(82, 902)) }) })
            })
            add("items", JsonArray().apply { add(item(81, "901")); add(item(82, "902")) })
        })
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 612)
            addProperty("paper_id", 72)
            addProperty("user_id", 1)
            addProperty("student_paper_status", 1)
        })
    }

    @After
    fun stopServer() {
        // Clears the manager's state so a later test does not see this paper.
        StudentPaperManager.clear()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun anAnsweredPaperIsSubmittedAndScored() {
        val loader = PaperViewModel()
        var done = false
        loader.paperLiveData.observeForever { done = true }
        loader.loadPaper(612, null, false)
        await { done }
        // Fills the manager with the loaded paper; the answer recorded below is attached to its
        // question 81.
        StudentPaperManager.updateStudentPaper(app, loader.paperLiveData.value)
        assertEquals(2, StudentPaperManager.getQuestions()!!.size)

        // the first question is answered, the second left open
        StudentPaperManager.updateAnswer(81, 901, "A")
        // The response's student paper replaces the manager's copy, so the checks below read the
        // server's grading.
        val response = SubmitPaperViewModel().submitPaper2(612).e()!!
        StudentPaperManager.updateStudentPaper(app, response.data!!.studentPaper)

        assertTrue(StudentPaperManager.isGraded)
        // One of two questions correct gives an accuracy of "50", as a string.
        assertEquals("50", StudentPaperManager.getAccuracy())
        assertEquals(1, StudentPaperManager.getCorrectionResult(81)!!.itemCorrectStatus)
        // Question 82 got no answer and reports 3, while the answered question 81 reports 1.
        assertEquals(3, StudentPaperManager.getCorrectionResult(82)!!.itemCorrectStatus)
        // the score screen reads the questions back from the submitted paper
        assertEquals(2, StudentPaperManager.getQuestions()!!.size)
    }

    private fun question(itemId: Long, answerUid: Long) = JsonObject().apply {
        addProperty("item_id", itemId)
        addProperty("question_answer_type", 1)
        add("item", JsonObject().apply {
            addProperty("item_id", itemId)
            addProperty("item_type", 1)
            add("struct_question", JsonObject().apply {
                add("answers", JsonArray().apply { add(JsonObject().apply { addProperty("uid", answerUid) }) })
            })
        })
    }

    /**
     * Correct ids are stored as strings while the question's answer uids are numbers, yet question
     * 81 answered with uid 901 is expected to grade as correct.
     */
    private fun item(itemId: Long, correct: String) = JsonObject().apply {
        addProperty("item_id", itemId)
        add("correct_answer_ids", JsonArray().apply { add(correct) })
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Asserts after the wait, so a timeout fails the test here.
        assertTrue(done())
    }
}
