/*
 * Gson-mapped record of a submitted answer result; every field is nullable, so a JSON key that is
 * absent leaves its field null.
 */
package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

data class LegoAnswerResult(
  @SerializedName("submit_type")
  val submitType: String?,
  @SerializedName("questions")
  val userQuestions: List<Any?>?,
  @SerializedName("status")
  val status: String?,
  @SerializedName("page_index")
  val pageIndex: Int?,
  @SerializedName("user_answer")
  val userAnswer: List<Any?>?,
  @SerializedName("question_source")
  val questionSource: Int?
)
