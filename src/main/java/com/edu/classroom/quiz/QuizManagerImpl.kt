/*
 * Builds quiz view models for a live class from the server quiz, its state record and the user's
 * record. Unlike the playback variant, it always attaches the user's answers and marks the quiz
 * finished whenever a user record exists.
 */
package com.edu.classroom.quiz

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import com.edu.classroom.stimulate.api.StimulateApi
import edu.drariza.quiz.QuestionSource
import edu.drariza.quiz.Quiz
import edu.drariza.quiz.QuizRecord
import edu.drariza.quiz.QuizState
import edu.drariza.quiz.UserQuizRecord
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class QuizManagerImpl @Inject constructor(
    @Named private val roomId: String,
    private val stimulateManager: StimulateApi
) : BaseQuizManager(roomId, stimulateManager) {
    override fun buildQuizInfo(
        quizRecord: QuizRecord?, userQuizRecord: UserQuizRecord?,
        quiz: Quiz?, cdnPrefix: String, lessonId: String?
    ): QuizInfo {
        return QuizInfo().apply {
            quizId = quiz?.quiz_id
            this.userQuizRecord = userQuizRecord
            setLocked(quizRecord?.quiz_state == QuizState.QuizStateBegun)
            // Any user record counts as finished, whatever per-question answers it holds.
            setFinished(userQuizRecord != null)
            val userQuestionRecords = UserQuestionRecords()
            userQuestionRecords.userQuestionRecords = ArrayList()
            questionList = quiz?.question_list?.map { quizQuestion ->
                buildQuizQuestionInfo(quizQuestion, cdnPrefix)?.apply {
                    // Looked up by question id; a question the user did not answer gets null and
                    // is reset to an empty, unsubmitted answer.
                    val record =
                        userQuizRecord?.user_question_record_map?.get(questionId)
                    applyUserRecord(this, record)
                    userQuestionRecords.userQuestionRecords.add(answerRecord)
                }
            }
            this.setLessonId(lessonId)
            setInteractiveInfo(quiz?.interactive_info)
            setCocosInfo(quiz?.cocos_info)
            setQuestionMode(quiz?.question_mode)
            setInteractiveMode(quiz?.interactive_mode?.interactive_mode)
            setCooperationMode(quiz?.interactive_mode?.cooperation_mode)
            setMatchRule(quiz?.interactive_mode?.match_rule)
            // Records are always attached here, holding one entry for each question that built
            // successfully.
            questionRecords = userQuestionRecords
            // Source comes from the first question, defaulting to EMQuestion when there are no
            // questions.
            setQuestionSource(quiz?.question_list?.firstOrNull()?.question?.question_source
                ?: QuestionSource.EMQuestion)
            setAnswerVisible(quiz?.allow_begin_after_tea_submit)
            setAutoSubmit(quiz?.sync_tea_status_when_begin)
            setJudgeRule(quiz?.judge_rule)
        }
    }

}
