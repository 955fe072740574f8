/*
 * Opens the live classroom for each test and checks that the student screen answers what the
 * teacher starts in the room. Each test calls open() first, which sets roomId for teacherSets and
 * records. The teacher's actions go to the server as field updates or teacher calls. Each test
 * then waits for the matching view, clicks it, and polls the server's tables for the user's
 * record. The quiz test needs its data on the server before the screen opens, so it passes that
 * setup to open(). It also reaches the quiz manager through QuizViewModel's private field to wait
 * for the quiz to load. In the last test the screen is paused and resumed, and the number of mic
 * views must not change.
 */
package com.bytedance.ep.m_classroom.root

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.quiz.QuizFragment
import com.bytedance.ep.m_classroom.quiz.model.QuizViewModel
import com.bytedance.router.SmartRouter
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.quiz.BaseQuizManager
import edu.drariza.common.FsmField
import edu.drariza.page.Courseware
import edu.drariza.page.File
import edu.drariza.page.FileData
import edu.drariza.page.FileType
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import edu.drariza.page.QuizPageInfo
import edu.drariza.quiz.QuestionMeta
import edu.drariza.quiz.QuestionType
import edu.drariza.quiz.Quiz
import edu.drariza.quiz.QuizData
import edu.drariza.quiz.QuizQuestion
import edu.drariza.quiz.UrlInfo
import edu.drariza.room.StartRoomRequest
import edu.drariza.stage.LinkMicData
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicInfo
import edu.drariza.stage.UpMicState
import edu.drariza.vote.VoteData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The teacher's console on the running classroom screen: what the teacher starts reaches its
 * screen in the class, and the student's answer reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomConsoleJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is nullable because leave() also runs for a test that failed before the screen was
     * built.
     */
    private var controller: ActivityController<ClassroomActivity>? = null
    /**
     * open() sets this before teacherSets or records can use it.
     */
    private lateinit var roomId: String

    @After
    fun leave() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens a live class; what the teacher put in the room before goes in first. */
    private fun open(name: String, before: () -> Unit = {}): ClassroomActivity {
        roomId = ClassroomTestRoom.start(name)
        // The setup runs after the room exists and before the route opens the screen.
        before()
        SmartRouter.buildRoute(app, "//classroom/live").withParam("room_id", roomId).withParam("class_type", "large")
            .withParam("course_id", "11").withParam("lesson_id", "21").open()
        controller = Robolectric.buildActivity(ClassroomActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val screen = controller!!.get()
        // The teacher's name shows that the screen has entered the room and loaded it.
        idleUntil { screen.findViewById<TextView>(R.id.tv_teacher_name)?.text?.toString() == "Ms. Lin" }
        return screen
    }

    /**
     * Updates one room field as the teacher with the given status and encoded data.
     */
    private fun teacherSets(field: String, status: Int, data: ByteArray) =
        ClassroomTestRoom.teacherCall("/classroom/room/v1/teacher/update_field/?room_id=$roomId&field=$field&status=$status", data)

    /**
     * Reads the server table's rows that belong to this room and the test user. Tables that do not
     * use record_id as their key pass their own key name.
     */
    private fun records(table: String, key: String = "record_id") = ClassroomTestRoom.server.store().table(table, key).all()
        .filter { it.get("room_id").asString == roomId && it.get("user_id").asString == ClassroomTestRoom.USER_ID }

    /**
     * Flattens the whole fragment tree depth-first: each fragment, then all of its children.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun theTeachersVoteIsAnsweredOnTheScreen() {
        val screen = open("Console vote")
        teacherSets("vote", FsmField.FieldStatus.VoteBegin.value,
            VoteData.Builder().vote_id("v1").right_options(listOf(1)).option_cnt(3).hide_statistic(false).build().encode())
        val clicker = screen.findViewById<ViewGroup>(R.id.view_vote)
        // The clicker is ready once it is shown with three options, matching option_cnt 3.
        idleUntil { clicker.isShown && (clicker.getChildAt(0) as ViewGroup).childCount == 3 }
        (clicker.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        clicker.findViewById<View>(R.id.btn_submit).performClick()
        idleUntil { records("classroom_vote_record").isNotEmpty() }
        // The single vote record shows that the clicked option was submitted exactly once.
        assertEquals("v1", records("classroom_vote_record").single().get("vote_id").asString)
    }

    @Test
    fun theTeachersSignInIsSignedOnTheScreen() {
        val screen = open("Console sign")
        // The sign-in field carries no data, only the SignOn status.
        teacherSets("sign", FsmField.FieldStatus.SignOn.value, ByteArray(0))
        idleUntil { screen.findViewById<View>(R.id.action_button)?.isShown == true }
        screen.findViewById<View>(R.id.action_button).performClick()
        idleUntil { records("classroom_sign", "sign_id").isNotEmpty() }
    }

    @Test
    fun theTeachersStartOfClassShowsTheAreaTipOnTheScreen() {
        open("Console start")
        ClassroomTestRoom.teacherCall("/classroom/room/v1/start_room/", StartRoomRequest(roomId).encode())
        // The tip appears in a popup window, so the test reads the latest popup and not the
        // activity's views.
        idleUntil { shadowOf(app).latestPopupWindow?.contentView?.findViewById<TextView>(R.id.tv_popup_title)
            ?.text?.toString() == app.getString(R.string.area_operation_tip) }
    }

    @Test
    fun theTeachersQuizIsAnsweredOnTheScreen() {
        // The answer JSON has type "43" and the result "1", the same value the student's click
        // submits below.
        val answer = """{"0": {"answer_type": "43", "answer_result": ["1"]}}"""
        val screen = open("Console quiz") {
            ClassroomTestRoom.teacherCall("/classroom/courseware/quiz/v1/teacher/put_quiz/?room_id=$roomId", Quiz.Builder().quiz_id("q1")
                .question_list(listOf(QuizQuestion.Builder()
                    .content_url_info_list(listOf(UrlInfo.Builder().img_urls(listOf("https://img.example/q1.webp")).pdf_urls(emptyList()).build()))
                    .question(QuestionMeta.Builder().question_id("a")
                        .question_type(QuestionType.QuestionTypeTrueOrFalse).content("2 + 2 = 4").answers(answer).build()).build())).build().encode())
            ClassroomTestRoom.teacherCall("/classroom/courseware/page/v1/teacher/put_courseware/?room_id=$roomId", Courseware.Builder()
                .courseware_id("cw1").page_list(listOf(Page.Builder().page_id("p1").page_type(PageType.PageTypeQuiz)
                    .file(File.Builder().file_id("f-p1").file_type(FileType.FileTypeStatic).file_index(0).url_info(edu.drariza.page.UrlInfo.Builder()
                        .img_urls(listOf("https://img.example/p1.webp")).pdf_urls(emptyList()).build()).build())
                    .quiz(QuizPageInfo.Builder().quiz_id("q1").question_id("a").build()).build())).build().encode())
        }
        // the quiz screen's manager has the room's quizzes before the teacher turns to the quiz's page
        val quizFragment = fragments(screen.supportFragmentManager).filterIsInstance<QuizFragment>().single()
        // Reads the private "manager" field of QuizViewModel by reflection, so the test can wait
        // for the quiz to load.
        val quizzes = QuizViewModel::class.java.getDeclaredField("manager").apply { isAccessible = true }
            .get(ViewModelProvider(quizFragment).get(QuizViewModel::class.java)) as BaseQuizManager
        idleUntil { quizzes.findQuiz("q1") != null }
        // Turns the room to page p1, quiz q1's page, at version 1 with its static file.
        teacherSets("page", 0, PageData.Builder().courseware_id("cw1").page_id("p1").page_type(PageType.PageTypeQuiz).version(1)
            .file_data(FileData.Builder().file_id("f-p1").file_type(FileType.FileTypeStatic).build()).build().encode())
        teacherSets("quiz", FsmField.FieldStatus.QuizOn.value, QuizData("q1").encode())
        val clicker = screen.findViewById<ViewGroup>(R.id.quiz_clicker_view)
        // The true-or-false question shows two options.
        idleUntil { clicker.isShown && (clicker.getChildAt(0) as ViewGroup).childCount == 2 }
        (clicker.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        clicker.findViewById<View>(R.id.btn_submit).performClick()
        idleUntil { records("classroom_quiz_record").isNotEmpty() }
        // A single quiz record for q1 shows that the answer reached the server.
        assertEquals("q1", records("classroom_quiz_record").single().get("quiz_id").asString)
    }

    @Test
    fun theTeachersMicInvitationIsAppliedForOnTheScreen() {
        val screen = open("Console mic")
        // The audio permission is granted before the invitation is shown and clicked.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The audio mic has no users on it and no applicants.
        teacherSets("link_mic", FsmField.FieldStatus.LinkMicOn.value, LinkMicData.Builder().link_mic_id("cm-1")
            .link_mic_type(LinkMicType.LinkMicTypeAudio).on_mic_user_list(emptyList()).applicant_cnt(0).build().encode())
        val invitation = screen.findViewById<View>(R.id.competeMicNotification)
        idleUntil { invitation.isShown }
        invitation.performClick()
        idleUntil { records("classroom_link_mic_apply", "apply_id").isNotEmpty() }
        assertEquals("cm-1", records("classroom_link_mic_apply", "apply_id").single().get("link_mic_id").asString)
    }

    @Test
    fun aStudentOnTheVideoMicStaysOnTheScreenWhenItComesBack() {
        val screen = open("Console video mic")
        val onMic = OnMicUser.Builder().user_id("s-2").user_name("s-2")
            .up_mic_info(UpMicInfo.Builder().state(UpMicState.UpMicStateSuccess).build()).build()
        teacherSets("link_mic", FsmField.FieldStatus.LinkMicOn.value, LinkMicData.Builder().link_mic_id("cm-2")
            .link_mic_type(LinkMicType.LinkMicTypeVideo).on_mic_user_list(listOf(onMic)).applicant_cnt(1).build().encode())
        val strip = screen.findViewById<ViewGroup>(R.id.mic_link_view)
        // The one user on the mic gives the strip one child.
        idleUntil { strip.childCount == 1 }
        // Pausing and resuming must not add another view for the same user.
        controller!!.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, strip.childCount)
    }
}
