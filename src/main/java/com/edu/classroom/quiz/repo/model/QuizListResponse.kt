/*
 * Network response, read by Gson through its SerializedName keys, that carries the quiz list and
 * the ea_cdn_prefix string and extends BaseResponse.
 */
package com.edu.classroom.quiz.repo.model

import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.quiz.api.model.QuizInfo
import com.google.gson.annotations.SerializedName

data class QuizListResponse(
        @SerializedName("quiz_list")
        val quizList: List<QuizInfo>,
        @SerializedName("ea_cdn_prefix")
        val cdnPrefix: String
) : BaseResponse()
