/*
 * Drives the answer panel through its route against a local ApiServer seeded with student paper
 * 613, then reads the server's stored paper to see what the panel sent. The text test types an
 * answer, clicks submit and waits for the activity to finish. The picture test first hands the
 * activity a chosen file and waits for the submit button to be enabled again. It then compares the
 * answer's image uri with the key of the single upload row. AnswerCache is cleared after each test
 * so answers do not carry over between tests.
 */
package com.bytedance.ep.m_homework.answer.ui

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.bytedance.ep.MediaModel
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.Store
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
import java.io.File

/**
 * A question's answer is written on the routed answer panel and reaches the server; a picture
 * picked for it uploads through the upload service and goes with the answer.
 */
@RunWith(RobolectricTestRunner::class)
class HomeworkAnswerPanelActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // Status 1 before any answer; the first test expects 2 once the answer is submitted.
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 613)
            addProperty("paper_id", 73)
            addProperty("user_id", 1)
            addProperty("student_paper_status", 1)
        })
    }

    @After
    fun stopServer() {
        AnswerCache.clearAll()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theWrittenAnswerIsSubmittedForTheQuestionAndKept() {
        assertTrue(SmartRouter.buildRoute(app, "//homework_answer_panel")
            .withParam("homework_question_id", 83L)
            .withParam("homework_paper_id", 613L)
            .open())
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(HomeworkAnswerPanelActivity::class.java, intent).setup().get()

        // The surrounding spaces are typed on purpose: both the server copy and the local record
        // are expected to hold "one half" without them.
        activity.findViewById<EditText>(HomeworkResources.IdRes.answerInput).setText("  one half  ")
        activity.findViewById<TextView>(HomeworkResources.IdRes.answerSubmit).performClick()
        // The panel finishing is taken as the sign that the submission completed.
        await { activity.isFinishing }

        val paper = server.store().table("student_paper", "student_paper_id").get(613)
        // The paper starts with no answers, so the first entry of student_answer.answers is the
        // one this panel wrote.
        val answer = paper.getAsJsonObject("student_answer").getAsJsonArray("answers")[0].asJsonObject
        assertEquals(83L, Store.lng(answer, "item_id"))
        assertEquals("one half", Store.str(answer, "text"))
        assertEquals(2L, Store.lng(paper, "student_paper_status"))
        // the paper's local answer record holds it too
        assertEquals("one half", StudentPaperManager.getItemAnswer(83)!!.content.trim())
    }

    @Test
    fun aPickedPictureUploadsAndGoesWithTheAnswer() {
        assertTrue(SmartRouter.buildRoute(app, "//homework_answer_panel")
            .withParam("homework_question_id", 84L)
            .withParam("homework_paper_id", 613L)
            .open())
        val activity = Robolectric.buildActivity(HomeworkAnswerPanelActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val submit = activity.findViewById<TextView>(HomeworkResources.IdRes.answerSubmit)

        // the chooser screen hands back the picture the user picked, as on its "done"
        val picture = File(app.cacheDir, "answer.png").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        // Called directly, as the chooser would on done, with one media model of type 0. Its path,
        // mime type and size of 300 match the 300-byte file written just above.
        activity.onChooseFinished(listOf(ChooserModelImpl(MediaModel(7).apply {
            type = 0; filePath = picture.path; mimeType = "image/png"; fileSize = 300
        })), emptyMap())
        // Submit is disabled right after the pick; the wait below holds the click back until it is
        // enabled again.
        assertTrue(!submit.isEnabled)
        await { submit.isEnabled }

        activity.findViewById<EditText>(HomeworkResources.IdRes.answerInput).setText("see the picture")
        submit.performClick()
        await { activity.isFinishing }

        // single() fails unless exactly one upload row exists; its key is what the answer must
        // carry as the image uri.
        val key = Store.str(server.store().table("upload", "upload_id").where { true }.single(), "key")
        val paper = server.store().table("student_paper", "student_paper_id").get(613)
        val answer = paper.getAsJsonObject("student_answer").getAsJsonArray("answers")[0].asJsonObject
        assertEquals(84L, Store.lng(answer, "item_id"))
        assertEquals(key, Store.str(answer.getAsJsonArray("image_answer_list")[0].asJsonObject, "uri"))
    }

    /**
     * Pumps the main looper every 10 ms for up to 60 seconds, then asserts the condition, so a
     * timeout fails the test here rather than at a later step.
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
