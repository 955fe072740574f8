/*
 * Gathers the answer records from a quiz and hands them to a QuizSubmitListener as one
 * UserQuizAnswer. The outcome is reported three ways: to the listener, the constructor's
 * SubmitCallback and the per-call onResult. The listener has to be set before submit is called,
 * and it also supplies the Single that performs the send. When it is null, or returns null,
 * nothing is sent and no result is reported.
 */
package com.bytedance.ep.m_classroom.quiz

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.quiz.api.model.QuestionAnswerRecord
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QuizAnswerSubmitter(private val callback: SubmitCallback?) {
    interface SubmitCallback {
        fun onSubmitResult(isSuccess: Boolean)
    }

    var listener: QuizSubmitListener? = null

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * isTimeOut is forwarded unchanged to submitAnswer and to both listener outcomes. onResult
     * receives true on success and false on error.
     */
    fun submit(isTimeOut: Boolean, quizInfo: QuizInfo?, onResult: ((Boolean) -> Unit)? = null) {
        if (PatchProxy.proxy(arrayOf(isTimeOut, quizInfo, onResult), this, changeQuickRedirect, false, 8587).isSupported) {
            return
        }
        quizInfo ?: return
        // Interactive quizzes are never sent from here and produce no callbacks at all.
        if (quizInfo.questionMode == QuestionMode.Interactive) return

        val questionRecordList: MutableList<QuestionAnswerRecord> = mutableListOf()
        var isAllRight = true
        var isAllUnanswered = true
        quizInfo.questionList.forEach {
            if (it.answerRecord != null) {
                // The question's own id is stamped onto its record, because the answer map below
                // is keyed by record.questionId.
                it.answerRecord.questionId = it.questionId

                questionRecordList.add(it.answerRecord)
                if (!it.answerRecord.isRight) {
                    isAllRight = false
                }
                if (it.answerRecord.selectedAnswers?.isNotEmpty() == true) {
                    isAllUnanswered = false
                }
            }
        }
        // The records are stored on quizInfo even when the list is empty, before the early return
        // below.
        quizInfo.questionRecords = UserQuestionRecords().also { it.userQuestionRecords = questionRecordList }

        if (questionRecordList.size == 0) {
            return
        }

        // The listener is passed the quiz id here, not a question id.
        listener?.onQuestionSelected(quizInfo.quizId)
        val quizId = quizInfo.quizId
        val userQuestionAnswerMap = hashMapOf<String, UserQuestionAnswer>()
        questionRecordList.forEach {
            // If two records share a questionId, the later one overwrites the earlier in the map.
            userQuestionAnswerMap[it.questionId] = UserQuestionAnswer.Builder()
                    .question_id(it.questionId)
                    .user_answers(it.userAnswers)
                    .build()
        }

        // The request is subscribed on the io scheduler and delivered on the main thread, so all
        // result callbacks run on the main thread.
        listener?.let {
            it.submitAnswer(
                    UserQuizAnswer.Builder()
                            .quiz_id(quizId)
                            .user_question_answer_map(userQuestionAnswerMap)
                            .build(),
                    isTimeOut
            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SingleObserver<SubmitQuizResponse> {
                override fun onSubscribe(d: Disposable) {
                    if (PatchProxy.proxy(arrayOf(d), this, changeQuickRedirect, false, 8584).isSupported) {
                        return
                    }
                }

                override fun onSuccess(response: SubmitQuizResponse) {
                    if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 8585).isSupported) {
                        return
                    }
                    // If the listener was cleared while the request was in flight, success is
                    // dropped entirely: neither callback nor onResult is called.
                    listener ?: return

                    listener?.onSubmitSuccess(quizInfo, response, isTimeOut)
                    callback?.onSubmitResult(true)

                    onResult?.invoke(true)
                }

                // Errors go to the listener, the callback and onResult.
                override fun onError(e: Throwable) {
                    if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 8583).isSupported) {
                        return
                    }
                    val errorCode = (e as? ApiServerException)?.errNo

                    // isTimeOut arrives as the listener's isAuto argument.
                    listener?.onSubmitError(e, isTimeOut)
                    callback?.onSubmitResult(false)

                    onResult?.invoke(false)
                }
            })
        }

    }
}
