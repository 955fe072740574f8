/*
 * Writes quiz events to the courseware provider's QuizLogger, turning status changes, list fetches
 * and answer submissions into named events. Each event carries its details as Bundle entries.
 */
package com.edu.classroom.quiz.api

import android.os.Bundle
import edu.drariza.quiz.UserQuestionAnswer

object QuizLogger {

    /**
     * Unqualified QuizLogger calls in this object resolve to this object, so every event method
     * ends up here and is sent at info level.
     */
    fun sendEvent(msg: String, bundle: Bundle? = null) {
        com.edu.classroom.courseware.api.provider.QuizLogger.info(msg, bundle)
    }

    /**
     * Sends errors at error level, passing the throwable along with the bundle.
     */
    fun logError(msg: String, throwable: Throwable? = null, bundle: Bundle? = null) {
        com.edu.classroom.courseware.api.provider.QuizLogger.error(msg, throwable, bundle)
    }

    fun logStatusChanged(status: QuizStatus) {
        val bundle = Bundle()
        // Only QuizBegin is logged as "on"; every other status is logged as "off".
        bundle.putString("status", if(status == QuizStatus.QuizBegin) {
            "on"
        } else {
            "off"
        })
        QuizLogger.sendEvent("quiz_status_changed", bundle)
    }

    fun logListRequest() {
        // An empty Bundle is passed rather than the default null, so the provider always receives
        // a bundle.
        QuizLogger.sendEvent("get_quiz_list", Bundle())
    }

    fun logListSuccess() {
        QuizLogger.sendEvent("get_quiz_list_success", Bundle())
    }

    fun logListFailed(throwable: Throwable?) {
        val bundle = Bundle()
        // A null throwable is recorded as "unknown"; otherwise its toString text is stored.
        bundle.putString("error_msg", "${throwable ?: "unknown"}")
        QuizLogger.sendEvent("get_quiz_list_failed", bundle)
    }

    fun logSubmit(quizId: String, answers: Map<String, UserQuestionAnswer>, forceSubmit: Boolean, costTime: Long) {
        val bundle = Bundle()
        bundle.putString("quiz_id", quizId)
        // The answer map is stored as its toString text, for example "{q1=...}", so the keys stay
        // readable in the log.
        bundle.putString("answers", "$answers")
        bundle.putBoolean("force_submit", forceSubmit)
        bundle.putLong("cost_time", costTime)
        QuizLogger.sendEvent("submit_quiz_answer", bundle)
    }

    fun logSubmitSuccess(quizId: String) {
        val bundle = Bundle()
        bundle.putString("quiz_id", quizId)
        QuizLogger.sendEvent("submit_quiz_answer_success", bundle)
    }

    fun logSubmitFailed(quizId: String, error: String) {
        val bundle = Bundle()
        bundle.putString("quiz_id", quizId)
        bundle.putString("error", error)
        QuizLogger.sendEvent("submit_quiz_answer_failed", bundle)
    }
}
