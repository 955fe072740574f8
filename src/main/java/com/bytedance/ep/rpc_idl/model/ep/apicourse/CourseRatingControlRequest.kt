/*
 * Carries the optional course and lesson ids for a rating-control request; Gson leaves null
 * properties out of its output by default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseRatingControlRequest(
  @JvmField
  @SerializedName("course_id")
  var courseId: Long? = null,

  @JvmField
  @SerializedName("lesson_id")
  var lessonId: Long? = null

) : Serializable {

  companion object {

    private const val serialVersionUID = 1L
  }

}
