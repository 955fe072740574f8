/*
 * Drives the homework flow end to end against an in-process API server. Before each test, a paper
 * with two choice questions and a student paper for it are stored. The first test opens the
 * homework screen through the router and clicks one option. It reads the saved answer back from
 * the server's store, submits from the answer sheet and checks the score screen. The second test
 * stores a paper with an empty section list and opens the score screen directly. Robolectric runs
 * the activities, so every wait idles the main looper through clickLater and await. The server URL
 * property must be set before any screen makes a request, and it is cleared after each test along
 * with the manager's student paper.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.m_homework.widget.HomeworkOptionView
import com.bytedance.ies.uikit.viewpager.SwipeControlledViewPager
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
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
import java.time.Duration

/** A paper is answered on the homework screen, submitted from the answer sheet and its score shown. */
@RunWith(RobolectricTestRunner::class)
class HomeworkSubmitTest {

    /**
     * Created fresh for each test in startServer and closed in stopServer, so stored rows never
     * carry over between tests.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, and url() on the next line reads the real
        // address back.
        server = ApiServer.start(0)
        // Network code takes its base URL from this property, so it has to be set before any
        // activity starts a request.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("paper", "paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 90)
            addProperty("title", "Fractions")
            addProperty("admin_status", 1)
            add("section_list", JsonArray().apply {
                add(JsonObject().apply {
                    add("questions", JsonArray().apply { add(question(911)); add(question(912)) })
                })
            })
            // Each item names id * 10 + 1 as its correct answer id, for example "9111" for 911,
            // which is the uid that question() gives that question's answer.
            add("items", JsonArray().apply { add(item(911)); add(item(912)) })
        })
        // Student paper 811 ties user 1 to paper 90 with status 1, and the first test expects the
        // status to be 4 after submission.
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 811)
            addProperty("paper_id", 90)
            addProperty("user_id", 1)
            addProperty("student_paper_status", 1)
        })
    }

    @After
    fun stopServer() {
        // The manager is reached statically, so the student paper it holds is cleared here before
        // the next test builds screens.
        StudentPaperManager.clear()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun anAnsweredPaperIsSubmittedFromTheAnswerSheetAndItsScoreShown() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric only records the start, so open() returning true plus nextStartedActivity
        // below supply the intent the router built with student_paper_id 811.
        assertTrue(SmartRouter.buildRoute(app, "//homework").withParam("student_paper_id", 811).open())
        // The recorded intent is handed to buildActivity and taken through setup(), because
        // started activities are not launched on their own.
        val homework = Robolectric.buildActivity(HomeworkActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val pager = homework.get().requireViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager)
        // The adapter fills only after the paper arrives from the server, and a count of 2 means
        // both questions of paper 90 are there.
        await { pager.adapter?.count == 2 }
        // The page's view is created on a later looper pass, so the next line waits for it.
        val page = (pager.adapter as QuestionPagerAdapter).getFragmentAt(0)!!
        await { page.view != null }

        // the first question is answered with its option A, the second left open
        val option = descendants(page.requireView()).filterIsInstance<HomeworkOptionView>().first()
        clickLater(option.findViewById(HomeworkResources.IdRes.homework_child_option_container))
        // Paging on without touching the second question leaves one of the two questions answered.
        pager.currentItem = 1
        // Re-reads the row on each call, since the app writes the answer through the server after
        // the click, and yields null until student_answer has an answers array.
        val answers = { server.store().table("student_paper", "student_paper_id").get(811).getAsJsonObject("student_answer")?.getAsJsonArray("answers") }
        // Exactly one answer entry has to reach the server before the sheet is opened.
        await { answers()?.size() == 1 }
        assertEquals(911L, Store.lng(answers()!![0].asJsonObject, "item_id"))

        // the title's counter opens the answer sheet; submitting with one question open asks first
        clickLater(homework.get().requireViewById(HomeworkResources.IdRes.tv_answer_result))
        // The counter click started the sheet, and as with the homework screen its recorded intent
        // is built by hand.
        val sheet = Robolectric.buildActivity(HomeworkAnswerSheetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        clickLater(sheet.get().requireViewById(R.id.tv_submit))
        // If no fragment sits under this tag, the non-null cast throws and the test fails.
        val dialog = sheet.get().supportFragmentManager.findFragmentByTag("quit_fragment") as DialogFragment
        clickLater(dialog.requireDialog().findViewById(com.bytedance.ep.basebusiness.R.id.tv_positive))
        // Confirming does not open the score screen directly; the recorded start points back at
        // the homework activity, as checked next.
        val toScore: Intent = shadowOf(app).nextStartedActivity
        assertEquals(HomeworkActivity::class.java.name, toScore.component?.className)

        // the homework screen (single task) gets the sheet's intent and opens the score screen
        homework.newIntent(toScore)
        val scoreIntent = shadowOf(app).nextStartedActivity
        assertEquals(HomeworkScoreResultActivity::class.java.name, scoreIntent.component?.className)
        val score = Robolectric.buildActivity(HomeworkScoreResultActivity::class.java, scoreIntent).setup().get()
        val scoreText = score.requireViewById<TextView>(HomeworkResources.IdRes.tvScore)
        // The score text fills once the result loads, and 50% matches one of two questions
        // answered.
        await { scoreText.text.toString() == "50%" }
        assertEquals(4L, Store.lng(server.store().table("student_paper", "student_paper_id").get(811), "student_paper_status"))
        // At 50% the title is expected to be the low-score string.
        assertEquals(score.getString(HomeworkResources.StringRes.score_title_low),
            score.requireViewById<TextView>(HomeworkResources.IdRes.tvScoreTitle).text.toString())
    }

    @Test
    fun aPaperWithoutSectionsShowsTheInvalidHomeworkViewOnTheScoreScreen() {
        // Paper 92 has no sections, and student paper 813 already has status 4, so the score
        // screen can open without a submission.
        server.store().table("paper", "paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 92)
            addProperty("title", "Empty")
            add("section_list", JsonArray())
        })
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 813)
            addProperty("paper_id", 92)
            addProperty("user_id", 1)
            addProperty("student_paper_status", 4)
        })
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, HomeworkScoreResultActivity::class.java).putExtra("student_paper_id", 813)
        val score = Robolectric.buildActivity(HomeworkScoreResultActivity::class.java, intent).setup().get()
        val invalid = score.getString(HomeworkResources.StringRes.homework_invalid)
        // The invalid-homework text may sit anywhere in the window, so every view under the decor
        // view is searched for a TextView showing it.
        await { descendants(score.window.decorView).any { (it as? TextView)?.text?.toString() == invalid } }
    }

    /**
     * Builds a question whose only answer has uid id * 10 + 1 and whose single option group offers
     * keys A and B.
     */
    private fun question(id: Long) = JsonObject().apply {
        addProperty("item_id", id)
        addProperty("question_answer_type", 2)
        add("item", JsonObject().apply {
            addProperty("item_id", id)
            addProperty("item_type", 1)
            add("struct_question", JsonObject().apply {
                addProperty("content", "Question $id")
                add("answers", JsonArray().apply { add(JsonObject().apply { addProperty("uid", id * 10 + 1) }) })
                add("options", JsonArray().apply {
                    add(JsonObject().apply {
                        add("option_values", JsonArray().apply {
                            add(JsonObject().apply { addProperty("key", "A"); addProperty("value", "one") })
                            add(JsonObject().apply { addProperty("key", "B"); addProperty("value", "two") })
                        })
                    })
                })
            })
        })
    }

    private fun item(id: Long) = JsonObject().apply {
        addProperty("item_id", id)
        add("correct_answer_ids", JsonArray().apply { add((id * 10 + 1).toString()) })
    }

    /**
     * Walks depth first with the parent before its children, and a view that is not a ViewGroup
     * yields only itself.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    /** Clicks after the click debounce has passed. */
    private fun clickLater(view: View) {
        // Moves the main looper's clock on by one second before the click, and idle() afterwards
        // runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls for up to 60 s of wall time, running posted main-looper work between checks, and the
     * last assertion fails the test if the condition never held.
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
