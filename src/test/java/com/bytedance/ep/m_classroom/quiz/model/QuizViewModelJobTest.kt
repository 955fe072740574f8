/*
 * Wires the real quiz controller to a test room and checks that QuizViewModel sees the teacher's
 * quiz and gets a judgement for a submitted answer. First the teacher stores the quiz on the
 * server over HTTP, and then the room is entered. QuizFactory receives each dependency through a
 * Provider. These include a fake courseware whose pages the test pushes, and a page provider that
 * always reports a quiz page. The test then waits for the quiz to load, turns to its page and
 * switches the quiz field on. Finally it submits an answer matching the stored one and expects the
 * answer to be judged right.
 */
package com.bytedance.ep.m_classroom.quiz.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.courseware.api.CoursewareApi2
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.page.api.PageDataProvider
import com.edu.classroom.quiz.QuizFactory
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.decoder.QuizAnswerFactory
import com.edu.classroom.quiz.repo.LiveQuizRepository
import com.edu.classroom.stimulate.StimulateFactory
import edu.drariza.common.FsmField
import edu.drariza.common.UserVideoMode
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import edu.drariza.page.QuizPageInfo
import edu.drariza.quiz.AnswerState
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/**
 * The quiz screen's view model on the room's quiz: the quiz the teacher starts on the quiz page
 * reaches the screen (the quiz, its state and the page's type), and the answer the screen submits
 * is judged.
 */
@RunWith(RobolectricTestRunner::class)
class QuizViewModelJobTest {
    /** The courseware (another part of the classroom): the page the teacher turns to. */
    private class Courseware : CoursewareApi2 {
        /**
         * The test pushes pages into this subject, and pageUpdates hands the same stream to the
         * quiz code.
         */
        val pages = PublishSubject.create<Page>()
        override val pageUpdates: Observable<Page> = pages
        /**
         * These stay empty LiveData because this test never sets them.
         */
        override val videoMode: LiveData<UserVideoMode> = MutableLiveData()
        override val keynotePage: LiveData<KeynotePage> = MutableLiveData()
        override fun start() {}
        override fun stop() {}
        override fun reset() {}
    }

    /**
     * Builds the answer JSON for the question keyed "0". For example, answer("B") gives {"0":
     * {"answer_type": "choice", "answer_result": ["B"]}}.
     */
    private fun answer(vararg options: String) = """{"0": {"answer_type": "choice", "answer_result": [${options.joinToString { "\"$it\"" }}]}}"""

    @Test
    fun theStartedQuizReachesTheScreenAndItsAnswerIsJudged() {
        // The room decodes the "quiz" field with the decoder from QuizAnswerFactory.
        val room = InteractTestRoom(ClassroomTestRoom.start("Quiz screen 1"), fieldDecoders = mapOf("quiz" to QuizAnswerFactory.getInstance().get()))
        val quiz = Quiz.Builder().quiz_id("q1").question_list(listOf(
            QuizQuestion.Builder().question(QuestionMeta.Builder().question_id("a").content("2 + 2 = ?").answers(answer("B")).build()).build()
        )).build()
        // The quiz is put on the server as a teacher call before the room is entered. The token
        // header names the teacher's user id.
        val request = Request.Builder().url(ClassroomTestRoom.server.url() + "/classroom/courseware/quiz/v1/teacher/put_quiz/?room_id=${room.roomId}")
            .header("Classroom-Token", "user_id=${ClassroomTestRoom.TEACHER_ID};room_id=;token=")
            .post(RequestBody.create(MediaType.get("application/x-protobuf"), quiz.encode())).build()
        // check fails the test on any status other than 200, and use closes the response.
        OkHttpClient().newCall(request).execute().use { check(it.code() == 200) }
        room.enter()
        val courseware = Courseware()
        val pages = object : PageDataProvider {
            override fun getPageData(): Observable<PageData> =
                Observable.just(PageData.Builder().page_id("p1").page_type(PageType.PageTypeQuiz).build())
            override fun refresh() {}
        }
        // init() runs before the factory can ask the provider for this instance.
        val stimulate = StimulateFactory.newInstance(room.dispatcher, room.roomId).apply { init() }
        val quizzes = QuizFactory.create(Provider { room.roomId }, Provider { stimulate }, Provider { room.fsm },
            Provider { LiveQuizRepository(ClassroomConfig2.instance.networkService) }, Provider { courseware },
            Provider { room.dispatcher }, Provider { pages }).provideQuizController()

        val viewModel = QuizViewModel(quizzes, pages)
        // observeForever keeps both LiveData active without a lifecycle owner, so their values
        // update while the test waits.
        viewModel.quizInfo.observeForever { }
        viewModel.quizStatus.observeForever { }
        // The quiz must be loaded before the page turn and the QuizOn field arrive.
        idleUntil { quizzes.findQuiz("q1") != null }
        // This page names quiz q1 and question a, the same ids as the stored quiz.
        courseware.pages.onNext(Page.Builder().page_id("p1").page_type(PageType.PageTypeQuiz)
            .quiz(QuizPageInfo.Builder().quiz_id("q1").question_id("a").build()).build())
        room.teacherSetsField("quiz", FsmField.FieldStatus.QuizOn.value, QuizData("q1").encode())

        // Waits until both the status and the page type have arrived, since they come by separate
        // paths.
        idleUntil { viewModel.quizStatus.value == QuizStatus.QuizBegin && viewModel.pageType.value != null }
        assertEquals("q1", viewModel.quizInfo.value!!.quizId)
        assertEquals(PageType.PageTypeQuiz, viewModel.pageType.value)

        val answers = UserQuizAnswer.Builder().quiz_id("q1").user_question_answer_map(mapOf(
            "a" to UserQuestionAnswer.Builder().question_id("a").user_answers(answer("B")).build()
        )).build()
        // await blocks until the submission returns. The submitted "B" equals the stored answer
        // "B", so question a's record is AnswerStateRight.
        val result = await(viewModel.submitAnswer(answers, false))
        assertEquals(AnswerState.AnswerStateRight, result.user_quiz_record.user_question_record_map["a"]!!.answer_state)
    }
}
