/*
 * Gson model pairing an answer type string with an optional result list.
 */
package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

data class UserAnswerResult(
        @SerializedName("result") val result: List<String>?,
        @SerializedName("type") val type: String
)
