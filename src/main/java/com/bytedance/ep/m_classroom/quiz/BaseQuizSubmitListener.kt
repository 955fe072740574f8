/*
 * Gives no-op bodies for three of QuizSubmitListener's callbacks, so a subclass only has to supply
 * submitAnswer.
 */
package com.bytedance.ep.m_classroom.quiz

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.SubmitQuizResponse

abstract class BaseQuizSubmitListener : QuizSubmitListener {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onQuestionSelected(questionId: String?) {
    }

    override fun onSubmitError(e: Throwable?, isAuto: Boolean) {
    }

    /**
     * Beyond the PatchProxy check this does nothing, so success is ignored unless a subclass
     * overrides it.
     */
    override fun onSubmitSuccess(quizInfo: QuizInfo?, submitQuizResponse: SubmitQuizResponse, isTimeOut: Boolean) {
        if (PatchProxy.proxy(arrayOf(quizInfo, submitQuizResponse, isTimeOut), this, changeQuickRedirect, false, 8712).isSupported) {
            return
        }
    }
}
