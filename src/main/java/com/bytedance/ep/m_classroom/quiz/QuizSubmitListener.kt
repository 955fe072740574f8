/*
 * The callbacks QuizAnswerSubmitter reports to. submitAnswer supplies the Single that sends the
 * answers; returning null means nothing is sent and no outcome callback fires.
 */
package com.bytedance.ep.m_classroom.quiz

import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single

/**
 * 提交回调
 */
interface QuizSubmitListener {
    fun onQuestionSelected(questionId: String?)

    fun onSubmitError(e: Throwable?, isAuto: Boolean)

    fun onSubmitSuccess(quizInfo: QuizInfo?, submitQuizResponse: SubmitQuizResponse, isTimeOut: Boolean)

    fun submitAnswer(userQuizAnswer: UserQuizAnswer, isTimeOut: Boolean): Single<SubmitQuizResponse>?
}
