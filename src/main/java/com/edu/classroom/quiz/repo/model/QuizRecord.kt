/*
 * One answered question: the question itself, the selected option as an Int, a right-or-wrong flag
 * and the user_answers text.
 */
package com.edu.classroom.quiz.repo.model

import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.google.gson.annotations.SerializedName

data class QuizRecord(
        @SerializedName("question")
        val question: QuizQuestionInfo,
        @SerializedName("select_option")
        val selectOption: Int,
        @SerializedName("")
        val isRight: Boolean,
        @SerializedName("user_answers")
        val userAnswers: String
)
