/*
 * Receives what a quiz view reports: answers, with an optional result callback on one path and a
 * required one on the other, page-swipe results, interactive log events, reload timeouts and quiz
 * lifecycle changes.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import org.json.JSONObject

interface QuizListener {
    fun onAnswerSubmit(
        flag: Boolean,
        submitted: Boolean,
        userAnswers: LegoAnswerResult,
        callback: ((Boolean) -> Unit)? = null
    )

    fun onDynamicPageSwipeStatus(index: Int, status: String, type: String)

    fun onFinish()

    fun onInteractiveEvent(event: String, data: JSONObject?)

    fun onRefresh()

    fun onReloadTimeout(index: Int)

    fun onStart()

    fun onStop()

    fun onSubmit(answer: LegoOptionAnswerResult, callback: (Boolean) -> Unit)
}
