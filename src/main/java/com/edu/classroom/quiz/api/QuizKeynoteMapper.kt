/*
 * Converts quiz and question details into the brief record that the keynote courseware provider
 * consumes.
 */
package com.edu.classroom.quiz.api

import com.edu.classroom.courseware.api.provider.keynote.BriefQuizInfo
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo

fun toKeynoteInfo(quizInfo: QuizInfo?, questionInfo: QuizQuestionInfo): BriefQuizInfo {
    // A null quizInfo gives an empty quizId, quiz type "static" and a page count of 0; a null
    // questionId becomes an empty string.
    return BriefQuizInfo(
        quizId = quizInfo?.quizId ?: "",
        questionId = questionInfo.questionId ?: "",
        quizType = quizInfo?.modeName ?: "static",
        questionIndex = questionInfo.index,
        questionTotalPageCnt = quizInfo?.questionList?.size ?: 0
    )
}
