/*
 * Drives the quiz controller end to end against the server replacement. Each test gets a room, a
 * quiz stored on the server and a controller from quizRoom. The teacher's moves are played in a
 * fixed order: turn the courseware page to the quiz, then set the room's quiz field to on. After
 * that the student's answers are submitted, either through the controller or through the
 * courseware web page's bridge. Tests wait with idleUntil between steps because the controller
 * picks up pages, fields and server replies asynchronously. The last test reads the same answers
 * back through the playback panel.
 */
package com.edu.classroom.quiz

import android.app.Activity
import androidx.lifecycle.LiveData
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.courseware.api.CoursewareApi2
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import com.bytedance.sdk.bridge.js.delegate.JsBridgeInterface
import com.edu.classroom.page.api.PageDataProvider
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.decoder.QuizAnswerFactory
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.quiz.repo.LiveQuizRepository
import com.edu.classroom.quiz.repo.PlaybackQuizRepository
import com.edu.classroom.stimulate.StimulateFactory
import edu.drariza.common.FsmField
import edu.drariza.common.UserVideoMode
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import edu.drariza.page.QuizPageInfo
import edu.drariza.page.InteractiveInfo
import edu.drariza.page.InteractiveVersion
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.QuestionMeta
import edu.drariza.quiz.Quiz
import edu.drariza.quiz.QuizData
import edu.drariza.quiz.QuizQuestion
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * A quiz the teacher puts on the courseware page and starts reaches the student through the room;
 * the student's answers are submitted and judged, and the result comes back into the quiz.
 */
@RunWith(RobolectricTestRunner::class)
class QuizJobTest {
    /** The courseware (another part of the classroom): the page the teacher turns to. */
    private class Courseware : CoursewareApi2 {
        /**
         * Subject the tests push pages into; pageUpdates hands the same stream to the quiz
         * controller, so turnToQuiz reaches it directly.
         */
        val pages = PublishSubject.create<Page>()
        override val pageUpdates: Observable<Page> = pages
        override val videoMode: LiveData<UserVideoMode> = androidx.lifecycle.MutableLiveData()
        override val keynotePage: LiveData<KeynotePage> = androidx.lifecycle.MutableLiveData()
        override fun start() {}
        override fun stop() {}
        override fun reset() {}
    }

    /**
     * Builds the answer JSON for one choice question under key "0"; answer("A", "C") gives {"0":
     * {"answer_type": "choice", "answer_result": ["A", "C"]}}, since joinToString separates with
     * ", ".
     */
    private fun answer(vararg options: String) = """{"0": {"answer_type": "choice", "answer_result": [${options.joinToString { "\"$it\"" }}]}}"""

    /**
     * Quiz q1 has two questions: "a" whose right answer is B and "b" whose right answers are A and
     * C; the judged states asserted below follow from these.
     */
    private val quiz = Quiz.Builder().quiz_id("q1").question_list(listOf(
        QuizQuestion.Builder().question(QuestionMeta.Builder().question_id("a").content("2 + 2 = ?").answers(answer("B")).build()).build(),
        QuizQuestion.Builder().question(QuestionMeta.Builder().question_id("b").content("Even numbers?").answers(answer("A", "C")).build()).build()
    )).build()

    /**
     * Posts a protobuf body to the server replacement as the teacher, with the teacher's id in the
     * Classroom-Token header; check throws IllegalStateException on any code but 200, and use
     * closes the response.
     */
    private fun teacher(path: String, body: ByteArray) {
        val request = Request.Builder().url(ClassroomTestRoom.server.url() + path)
            .header("Classroom-Token", "user_id=${ClassroomTestRoom.TEACHER_ID};room_id=;token=")
            .post(RequestBody.create(MediaType.get("application/x-protobuf"), body)).build()
        OkHttpClient().newCall(request).execute().use { check(it.code() == 200) }
    }

    /**
     * The quiz is put on the server before the student enters, and the controller is built only
     * after entering, over the room's own dispatcher and fsm; the default quiz argument lets a
     * test pass a changed copy.
     */
    private fun quizRoom(name: String, quiz: Quiz = this.quiz): Triple<InteractTestRoom, QuizManagerImpl, Courseware> {
        // Registers the quiz answer decoder for the "quiz" fsm field, so the value
        // teacherSetsField("quiz", ...) writes can be decoded on the student side.
        val room = InteractTestRoom(ClassroomTestRoom.start(name), fieldDecoders = mapOf("quiz" to QuizAnswerFactory.getInstance().get()))
        teacher("/classroom/courseware/quiz/v1/teacher/put_quiz/?room_id=${room.roomId}", quiz.encode())
        room.enter()
        val courseware = Courseware()
        // Page data provider that emits nothing and never completes, so the controller gets no
        // page data from it.
        val pages = object : PageDataProvider {
            override fun getPageData(): Observable<PageData> = Observable.never()
            override fun refresh() {}
        }
        val stimulate = StimulateFactory.newInstance(room.dispatcher, room.roomId).apply { init() }
        // Every provider hands back an object built once above, except the repository provider,
        // which builds a new LiveQuizRepository on each get.
        val quizzes = QuizFactory.create(Provider { room.roomId }, Provider { stimulate }, Provider { room.fsm },
            Provider { LiveQuizRepository(ClassroomConfig2.instance.networkService) }, Provider { courseware },
            Provider { room.dispatcher }, Provider { pages }).provideQuizController()
        quizzes.close()
        return Triple(room, quizzes, courseware)
    }

    /**
     * Emits page p1 as a quiz page pointing at quiz q1 and its question "a".
     */
    private fun Courseware.turnToQuiz() = pages.onNext(Page.Builder().page_id("p1").page_type(PageType.PageTypeQuiz)
        .quiz(QuizPageInfo.Builder().quiz_id("q1").question_id("a").build()).build())

    @Test
    fun aStartedQuizIsShownAnsweredAndItsJudgedResultComesBack() {
        val (room, quizzes, courseware) = quizRoom("Quiz 1")
        // The page is turned only after the controller has loaded q1 from the server.
        idleUntil { quizzes.findQuiz("q1") != null }
        courseware.turnToQuiz()
        idleUntil { quizzes.quizDataLiveData.value?.quizId == "q1" }
        // Starting the quiz is the teacher writing QuizOn with QuizData("q1") into the room's quiz
        // field; status becomes QuizBegin once the field arrives.
        room.teacherSetsField("quiz", FsmField.FieldStatus.QuizOn.value, QuizData("q1").encode())
        idleUntil { quizzes.statusLiveData.value == QuizStatus.QuizBegin }
        assertEquals(listOf("a", "b"), quizzes.quizDataLiveData.value!!.questionList.map { it.questionId })

        val answers = UserQuizAnswer.Builder().quiz_id("q1").user_question_answer_map(mapOf(
            "a" to UserQuestionAnswer.Builder().question_id("a").user_answers(answer("B")).build(),
            "b" to UserQuestionAnswer.Builder().question_id("b").user_answers(answer("A")).build()
        )).build()
        // Student answers B to "a" (right) and only A to "b" (one of its two right answers).
        val result = await(quizzes.submit(answers, null, false, 1200))

        val record = result.user_quiz_record
        assertEquals(AnswerState.AnswerStateRight, record.user_question_record_map["a"]!!.answer_state)
        assertEquals(AnswerState.AnswerStatePartRight, record.user_question_record_map["b"]!!.answer_state)
        // right_cnt counts only fully right questions: "a" is right and "b" only part right, so 1.
        assertEquals(1, record.right_cnt)
        // the quiz on show now holds the student's record
        val shown = quizzes.quizDataLiveData.value!!
        assertTrue(shown.isFinished)
        assertTrue(shown.questionList[0].answerRecord.isRight)
        assertEquals(setOf("B"), shown.questionList[0].answerRecord.selectedAnswers)
    }

    @Test
    fun aQuizIsAnsweredOnceAndOnlyWhileItRuns() {
        val (room, quizzes, _) = quizRoom("Quiz 2")
        val answers = UserQuizAnswer.Builder().quiz_id("q1").user_question_answer_map(emptyMap()).build()
        // Submitting before the quiz is on is refused by the server; test() subscribes at once,
        // and awaitTerminalEvent with 10 ms slices lets idleUntil keep the loopers running while
        // the error arrives.
        val early = quizzes.submit(answers, null, false, 0).test()
        idleUntil { early.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        early.assertError { it is ApiServerException }

        room.teacherSetsField("quiz", FsmField.FieldStatus.QuizOn.value, QuizData("q1").encode())
        idleUntil { quizzes.statusLiveData.value != null }
        // An empty answer map is still accepted once the quiz runs, and each question is judged
        // empty.
        val empty = await(quizzes.submit(answers, null, false, 0))
        assertEquals(AnswerState.AnswerStateEmpty, empty.user_quiz_record.user_question_record_map["a"]!!.answer_state)
        // The same student submitting a second time is refused with ApiServerException.
        val again = quizzes.submit(answers, null, false, 0).test()
        idleUntil { again.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        again.assertError { it is ApiServerException }
    }

    @Test
    fun aCoursewareQuizPageSubmitsItsAnswersToTheServer() {
        val template = "https://lego.courseware.example/elego/classroom/index.html"
        val data = "https://data.example/quiz/data.json"
        val info = InteractiveInfo.Builder().interactive_template_urls(listOf(template)).interactive_data_urls(listOf(data))
            .version(InteractiveVersion.InteractiveVersionLego).build()
        // The quiz is turned into an interactive one carrying the page's template and data URLs,
        // and that copy is what goes to the server.
        val (room, quizzes, courseware) = quizRoom("Quiz 3", quiz.newBuilder().question_mode(QuestionMode.Interactive).interactive_info(info).build())
        // the courseware's quiz page, loaded as the courseware preloads it
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The interactive info is applied before the web view is made, the same order the
        // courseware uses when preloading the page.
        LegoParamsManager.applyInteractiveInfo(info)
        val page = WebViewFactory.getOrCreateLegoQuizWebView(activity, data, template)
        idleUntil { quizzes.findQuiz("q1") != null }
        courseware.turnToQuiz()
        // The listener is set on the page only after the page was turned to the quiz, so the
        // bridge calls below are not sent before it exists.
        idleUntil { page.quizListener != null }
        room.teacherSetsField("quiz", FsmField.FieldStatus.QuizOn.value, QuizData("q1").encode())
        idleUntil { quizzes.statusLiveData.value == QuizStatus.QuizBegin }

        // the page calls the bridge on its web view: it loaded, then the student submits
        val bridge = shadowOf(page).getJavascriptInterface(BridgeDelegate.JS_INTERFACE_NAME) as JsBridgeInterface
        // Counter that gives each bridge call its own callback id: cb1, cb2 and so on.
        var calls = 0
        // Sends one bridge message the way the page's script would, then waits until the app
        // answers with JavaScript naming that callback id, strips the
        // JSBridge._handleMessageFromApp( wrapper and returns the reply's __params object.
        fun call(func: String, params: JSONObject): JSONObject {
            val id = "cb${++calls}"
            val message = JSONObject().put("__msg_type", "call").put("func", func).put("__callback_id", id).put("params", params)
            // The call runs on a thread of its own and is joined, matching WebView calling
            // JavaScript interfaces off the main thread.
            Thread { bridge.call(message.toString()) }.apply { start(); join() }
            idleUntil { shadowOf(page).lastEvaluatedJavascript?.contains("\"__callback_id\":\"$id\"") == true }
            return JSONObject(shadowOf(page).lastEvaluatedJavascript.removePrefix("JSBridge._handleMessageFromApp(").removeSuffix(")")).getJSONObject("__params")
        }
        call("classroom.pageLoad", JSONObject())
        // Submits both questions right: B for "a" and A with C for "b"; user_answer is a JSON
        // array string holding one answer object per question in the questions order.
        val submit = JSONObject().put("submit_type", "submit").put("questions", "[\"a\", \"b\"]").put("status", "done")
            .put("page_index", 0).put("user_answer", "[${answer("B")}, ${answer("A", "C")}]").put("question_source", 1)
        assertEquals(BridgeDelegate.CODE_SUCCESS, call("lego.quizSubmit", submit).getInt("code"))

        // the server judged both answers right and the quiz on show holds the record
        idleUntil { quizzes.quizDataLiveData.value?.isFinished == true }
        val record = quizzes.quizDataLiveData.value!!.userQuizRecord
        // Both answers right, so right_cnt is 2, against 1 in the first test where "b" was only
        // part right.
        assertEquals(2, record.right_cnt)
        assertEquals(AnswerState.AnswerStateRight, record.user_question_record_map["b"]!!.answer_state)
        // a second submit is refused by the server, and the page hears it
        assertEquals(BridgeDelegate.CODE_FAILED, call("lego.quizSubmit", submit).getInt("code"))
        // Destroys the web views the factory made for this test.
        WebViewFactory.destroyAll()
    }

    @Test
    fun aPlayedBackQuizShowsTheAnswersGivenInClass() {
        // The live controller starts the quiz and submits B for "a", so the server holds this
        // student's record before the playback panel is built.
        val (room, live, courseware) = quizRoom("Quiz 4")
        room.teacherSetsField("quiz", FsmField.FieldStatus.QuizOn.value, QuizData("q1").encode())
        idleUntil { live.statusLiveData.value != null }
        await(live.submit(UserQuizAnswer.Builder().quiz_id("q1").user_question_answer_map(mapOf(
            "a" to UserQuestionAnswer.Builder().question_id("a").user_answers(answer("B")).build())).build(), null, false, 0))

        // the class played back (the host leaves the answers shown: businessConfig's settings)
        val players = mutableListOf<PlayerListenerStub>()
        // Keeps the player listeners the panel registers: onStart adds one and onStop removes it.
        val player = object : PlaybackCallback {
            override fun onStart(playerListenerStub: PlayerListenerStub) { players += playerListenerStub }
            override fun onStop(playerListenerStub: PlayerListenerStub) { players -= playerListenerStub }
        }
        val pages = object : PageDataProvider {
            override fun getPageData(): Observable<PageData> = Observable.never()
            override fun refresh() {}
        }
        // The playback panel gets a PlaybackQuizRepository and the player; its stimulate provider
        // makes a new instance on each get, without calling init.
        val playback = QuizPanelFactory.create(Provider { room.roomId }, Provider { StimulateFactory.newInstance(room.dispatcher, room.roomId) },
            Provider { room.fsm }, Provider { PlaybackQuizRepository(ClassroomConfig2.instance.networkService) }, Provider { courseware },
            Provider { room.dispatcher }, Provider { pages }, Provider { player }).get()
        playback.close()
        // The playback panel loads q1 together with the record the student made in class.
        idleUntil { playback.findQuiz("q1") != null }
        val quiz = playback.findQuiz("q1")!!
        assertTrue(quiz.isFinished)
        assertTrue(quiz.questionList[0].answerRecord.isRight)
        assertEquals(setOf("B"), quiz.questionList[0].answerRecord.selectedAnswers)
        // it follows the player from now on
        assertEquals(1, players.size)
    }
}
