/*
 * Response that maps each string key of full_record to that key's QuizRecords, next to the
 * ea_cdn_prefix string.
 */
package com.edu.classroom.quiz.repo.model

import com.edu.classroom.base.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class QuizListResponse2(
        @SerializedName("full_record")
        val userRecords: Map<String, QuizRecords>,
        @SerializedName("ea_cdn_prefix")
        val cdnPrefix: String
) : BaseResponse()
