/*
 * Builds the per-question answer record that both quiz managers attach to a QuizInfo. Answer data
 * travels as JSON maps keyed by page id, and the page id is stored in questionText.
 */
package com.edu.classroom.quiz

import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.courseware.api.provider.entity.AnswerResult
import com.edu.classroom.quiz.api.model.QuestionAnswerRecord
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.google.gson.reflect.TypeToken
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.UserQuestionRecord

// Fills the question's answer record from the user's record, or resets it to an empty, unsubmitted state.
fun applyUserRecord(info: QuizQuestionInfo, record: UserQuestionRecord?) {
    if (record != null) {
        info.answerRecord = QuestionAnswerRecord()
        // The page id, defaulting to "0", is the key used to find this question's entry in the
        // answer JSON.
        info.answerRecord.questionText = info.getPageIdOrDefault(0, "0")
        info.answerRecord.userAnswers = record.user_answers
        info.answerRecord.setRight(record.answer_state == AnswerState.AnswerStateRight)

        info.answerRecord.questionId = info.questionId
        // A sorted set drops duplicates and nulls and orders the answers. For example,
        // answerResult ["B", "A", "B", null] gives {A, B}.
        val selectedAnswers = sortedSetOf<String>()
        var userAnswers: HashMap<String, AnswerResult>? = null
        try {
            // Malformed JSON throws and is swallowed. userAnswers then stays null, selectedAnswers
            // stays empty, and the record is still marked submitted.
            userAnswers = GsonHolder.gson.fromJson<HashMap<String, AnswerResult>>(
                info.answerRecord.userAnswers ?: "",
                object : TypeToken<HashMap<String, AnswerResult>?>() {}.type
            )
        } catch (e: Exception) {
        }
        userAnswers?.get(info.answerRecord.questionText)?.answerResult
            ?.forEach { result ->
                if (result == null) return@forEach
                selectedAnswers.add(result)
            }
        info.answerRecord.selectedAnswers = selectedAnswers
        info.answerRecord.setSubmitted(true)
    } else {
        info.answerRecord = QuestionAnswerRecord()
        info.answerRecord.questionText = info.getPageIdOrDefault(0, "0")
        info.answerRecord.questionId = info.questionId
        info.answerRecord.selectedAnswers = sortedSetOf()
        info.answerRecord.setSubmitted(false)
        info.answerRecord.setRight(false)
        try {
            // The template comes from the first detailMap value, or from an empty string when
            // there is none.
            val map: HashMap<String, AnswerResult> = GsonHolder.gson.fromJson(
                info.detailMap?.values?.firstOrNull() ?: "",
                object : TypeToken<HashMap<String, AnswerResult>>() {}.type
            )
            // Clears this page's answerResult so the stored userAnswers JSON carries the structure
            // but no selection. The safe call guards against Gson returning null.
            map?.get(info.answerRecord.questionText)?.answerResult = arrayListOf()
            info.answerRecord.courseEntities = map
            info.answerRecord.userAnswers = GsonHolder.gson.toJson(map)
        } catch (e: Exception) {
        }

    }
}
