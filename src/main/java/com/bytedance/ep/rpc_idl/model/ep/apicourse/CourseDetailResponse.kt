/*
 * Wraps the one Course returned for a detail request; courseInfo stays null when the JSON has no
 * course_info key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.Course
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseDetailResponse(
  @JvmField
  @SerializedName("course_info")
  var courseInfo: Course? = null
) : Serializable {

  companion object {

    private const val serialVersionUID = 1L
  }

}
