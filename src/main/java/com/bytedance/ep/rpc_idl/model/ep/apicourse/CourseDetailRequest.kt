/*
 * Carries the optional course id and version for a detail request; Gson leaves null properties out
 * of its output by default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseDetailRequest(
  @JvmField
  @SerializedName("course_id")
  var courseId: Long? = null,

  @JvmField
  @SerializedName("course_version")
  var courseVersion: Int? = null

) : Serializable {

  companion object {

    private const val serialVersionUID = 1L
  }

}
