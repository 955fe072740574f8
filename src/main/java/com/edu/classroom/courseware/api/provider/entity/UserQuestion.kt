/*
 * Gson model tying a page index and optional question id to the user's optional answer.
 */
package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

data class UserQuestion(
        @SerializedName("page_index") val pageIndex: Int,
        val questionId: String?,
        @SerializedName("user_answer") val userAnswer: UserAnswerResult?
)
