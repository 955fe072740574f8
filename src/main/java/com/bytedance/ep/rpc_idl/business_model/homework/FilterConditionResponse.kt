/*
 * Carries the subject and course filter options read by Gson; each list stays null when the JSON
 * omits or nulls it.
 */
package com.bytedance.ep.rpc_idl.business_model.homework

import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.CourseFilterOption
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FilterConditionResponse(
        @SerializedName("subjects")
        val subjects: List<FilterSubject>? = null, // 学科信息
        @SerializedName("courses")
        val courses: List<CourseFilterOption>? = null // 课程信息
) : Serializable
