package com.edu.classroom.quiz

import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.QuizListener
import com.edu.classroom.quiz.api.QuizLogger
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer
import org.json.JSONObject

/**
 * The quiz manager's side of a courseware quiz page: the answers the page submits are sent as the
 * answers of the quiz on show, and the page is told whether the server took them.
 */
internal class CoursewareQuizListener(private val manager: BaseQuizManager) : QuizListener {

    /**
     * The page gives its questions and, in the same order, each one's answer ({page_id:
     * {answer_result: [...]}}); a question without its id is the quiz's question at that place.
     */
    override fun onAnswerSubmit(
        flag: Boolean,
        submitted: Boolean,
        userAnswers: LegoAnswerResult,
        callback: ((Boolean) -> Unit)?
    ) {
        val quiz = manager.quizDataLiveData.value
        if (quiz?.quizId == null) {
            QuizLogger.logError("CoursewareQuizListener#onAnswerSubmit, no quiz on show")
            callback?.invoke(false)
            return
        }
        val answerMap = LinkedHashMap<String, UserQuestionAnswer>()
        userAnswers.userAnswer.orEmpty().forEachIndexed { index, answer ->
            val question = userAnswers.userQuestions?.getOrNull(index)
            val questionId = question as? String ?: (question as? Map<*, *>)?.get("question_id") as? String
                ?: quiz.questionList?.getOrNull(index)?.questionId ?: return@forEachIndexed
            answerMap[questionId] = UserQuestionAnswer.Builder()
                .question_id(questionId)
                .user_answers(answer as? String ?: GsonHolder.gson.toJson(answer))
                .build()
        }
        val answer = UserQuizAnswer.Builder().quiz_id(quiz.quizId).user_question_answer_map(answerMap).build()
        manager.submit(answer, null).subscribe({ callback?.invoke(true) }, { callback?.invoke(false) })
    }

    override fun onDynamicPageSwipeStatus(index: Int, status: String, type: String) {
        QuizLogger.sendEvent("courseware_quiz_swipe index:$index status:$status type:$type")
    }

    override fun onFinish() {
        QuizLogger.sendEvent("courseware_quiz_finish")
    }

    override fun onInteractiveEvent(event: String, data: JSONObject?) {
        QuizLogger.sendEvent("courseware_quiz_event $event $data")
    }

    override fun onRefresh() {
        QuizLogger.sendEvent("courseware_quiz_refresh")
    }

    override fun onReloadTimeout(index: Int) {
        QuizLogger.logError("courseware_quiz_reload_timeout index:$index")
    }

    override fun onStart() {
        QuizLogger.sendEvent("courseware_quiz_start")
    }

    override fun onStop() {
        QuizLogger.sendEvent("courseware_quiz_stop")
    }

    /**
     * The quiz is sent whole (onAnswerSubmit); a single option's step has no request of its own
     * here, so the page is told it was not sent.
     */
    override fun onSubmit(answer: LegoOptionAnswerResult, callback: (Boolean) -> Unit) {
        QuizLogger.sendEvent("courseware_quiz_option ${answer.optionKey} step:${answer.step}")
        callback(false)
    }
}
